// Stand-in backend for the tests and the start runner: one parsed request.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class Req {
    public final String method;
    /** Path without a leading /ecw or /service, e.g. "users/login". */
    public final String path;
    final Map<String, String> vars = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private final Store store;

    Req(Store store, HttpExchange ex) throws IOException {
        this.store = store;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath().replaceAll("^/((ecw|service)/)?|/$", "");
        parse(ex.getRequestURI().getRawQuery());
        if (!"GET".equals(method)) {
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    // The app sends loginName, pwdHash, randVal and taskId unencoded; a Base64 pwdHash keeps its '+'.
    private void parse(String s) {
        if (s == null) {
            return;
        }
        for (String kv : s.split("[&?]")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                String k = kv.substring(0, i), v = kv.substring(i + 1);
                if (k.equals("pwdHash") || k.equals("randVal")) {
                    v = v.replace("+", "%2B");
                }
                params.put(k, URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    public String get(String name) {
        return params.get(name);
    }

    /** A {name} segment of the route pattern. */
    public String var(String name) {
        return vars.get(name);
    }

    /** The JSON sent as params or commitData; empty when neither is there. */
    public JSONObject json() {
        String s = params.containsKey("params") ? params.get("params") : params.get("commitData");
        return s == null || s.isEmpty() ? new JSONObject() : JSON.parseObject(s);
    }

    /** The user whose loginName, randVal and pwdHash verify, else null. */
    public JSONObject user() {
        String name = get("loginName"), rand = get("randVal"), hash = get("pwdHash");
        JSONObject u = store.find("users", x -> name != null && name.equals(x.getString("loginName")));
        return u != null && rand != null && hash != null && hash.equals(Base64.getEncoder().encodeToString(
                hex("SHA-1", u.getString("pwdSha256") + rand).getBytes(StandardCharsets.US_ASCII))) ? u : null;
    }

    static String hex(String algorithm, String s) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
