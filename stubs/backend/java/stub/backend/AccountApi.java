// Stand-in backend for the tests and the start runner: account endpoints (users/...).
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

class AccountApi {
    static void register(StubBackend b) {
        b.onAuth("POST", "users/login", r -> {
            JSONObject user = userInfo(b.store, r.user());
            List<JSONObject> departments = b.store.list("departments");
            departments.removeIf(d -> d.getLongValue("parentId") != user.getLongValue("orgId"));
            JSONObject data = new JSONObject(true);
            data.put("depInfo", user);
            data.put("listInfo", departments);
            return Resp.ok(data);
        });
    }

    /** The UserVO the app keeps: the user with its org's name and area, without the password hash. */
    static JSONObject userInfo(Store store, JSONObject u) {
        JSONObject info = u.clone();
        info.remove("pwdSha256");
        JSONObject org = store.find("orgs", o -> o.getLongValue("id") == u.getLongValue("orgId"));
        if (org != null) {
            info.put("orgName", org.getString("name"));
            info.put("areaId", org.getLong("areaId"));
        }
        return info;
    }
}
