// Stand-in backend for the tests and the start runner: an answer, mostly the app's JSON envelope.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class Resp {
    final String type;
    final byte[] body;

    Resp(String type, String body) {
        this.type = type;
        this.body = body.getBytes(StandardCharsets.UTF_8);
    }

    public static Resp ok(Object data) {
        return envelope(200, "操作成功", data, null);
    }

    public static Resp ok(Object data, int totalCount) {
        return envelope(200, "操作成功", data, totalCount);
    }

    /** HTTP stays 200: the app reads only the code in the body. */
    public static Resp fail(int code, String message) {
        return envelope(code, message, null, null);
    }

    private static Resp envelope(int code, String message, Object data, Integer totalCount) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        o.put("totalCount", totalCount);
        return new Resp("application/json; charset=utf-8", o.toJSONString());
    }
}
