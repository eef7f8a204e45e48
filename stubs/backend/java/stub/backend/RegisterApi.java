// Stand-in backend for the tests and the start runner: registration and password reset (users/...,
// SMS codes and the tokens they give) and the area tree.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.UUID;

class RegisterApi {
    static void register(StubBackend b) {
        b.on("GET", "users/userInfo", r -> {
            String phone = r.json().getString("phone");
            JSONObject u = b.store.find("users", x -> phone != null && phone.equals(x.getString("phone")));
            return Resp.ok(u == null ? null : AccountApi.userInfo(b.store, u));
        });
        b.on("GET", "users/verification_code", r -> {
            String phone = r.json().getString("phoneNum");
            if (phone == null || phone.isEmpty()) {
                return Resp.fail(400, "请输入手机号");
            }
            b.newSmsCode(phone);
            return Resp.ok(null);
        });
        // A right code gives a one-time token for this phone; with a loginName, the phone must be that user's.
        b.on("POST", "users/verification_code", r -> {
            JSONObject p = r.json();
            String phone = p.getString("phoneNum"), code = b.smsCode(phone), name = p.getString("loginName");
            if (code == null || !code.equals(p.getString("verificationCode"))) {
                return Resp.fail(400, "验证码错误");
            }
            if (name != null && user(b.store, name, phone) == null) {
                return Resp.fail(400, "用户名与手机号不符");
            }
            JSONObject token = new JSONObject(true);
            token.put("token", UUID.randomUUID().toString());
            token.put("phone", phone);
            b.store.insert("tokens", token);
            return Resp.ok(Collections.singletonMap("token", token.getString("token")));
        });
        b.on("POST", "users/register", r -> {
            JSONObject p = r.json();
            String phone = p.getString("phone"), name = p.getString("loginName");
            if (!useToken(b.store, p.getString("token"), phone)) {
                return Resp.fail(403, "验证码已失效，请重新获取");
            }
            if (b.store.find("users", u -> phone.equals(u.getString("phone")) || name.equals(u.getString("loginName"))) != null) {
                return Resp.fail(409, "手机号或用户名已注册");
            }
            JSONObject u = new JSONObject(true);
            u.put("orgId", p.getLong("orgId"));
            u.put("loginName", name);
            u.put("pwdSha256", p.getString("password"));
            u.put("userName", p.getString("name"));
            u.put("phone", phone);
            u.put("address", p.getString("address"));
            u.put("areaId", p.getLong("areaId"));
            u.put("userType", p.getString("userType"));
            u.put("logoOssPath", "");
            b.store.insert("users", u);
            return Resp.ok(null);
        });
        b.on("PUT", "users/forget/verify", r -> {
            JSONObject p = r.json();
            JSONObject u = user(b.store, p.getString("loginName"), p.getString("phone"));
            if (u == null || !useToken(b.store, p.getString("token"), p.getString("phone"))) {
                return Resp.fail(403, "验证码已失效，请重新获取");
            }
            u.put("pwdSha256", p.getString("password"));
            return Resp.ok(null);
        });
        b.on("GET", "areas", r -> {
            JSONObject p = r.json();
            JSONObject data = new JSONObject(true);
            data.put("children", Store.page(b.store.list("areas"), p.getIntValue("pageStart"), p.getIntValue("pageSize")));
            return Resp.ok(data, b.store.list("areas").size());
        });
    }

    private static JSONObject user(Store store, String loginName, String phone) {
        return store.find("users", u -> loginName != null && loginName.equals(u.getString("loginName"))
                && phone != null && phone.equals(u.getString("phone")));
    }

    /** True once for a token given to this phone. */
    private static boolean useToken(Store store, String token, String phone) {
        JSONObject t = store.find("tokens", x -> !x.getBooleanValue("used")
                && x.getString("token").equals(token) && x.getString("phone").equals(phone));
        if (t == null) {
            return false;
        }
        t.put("used", true);
        return true;
    }
}
