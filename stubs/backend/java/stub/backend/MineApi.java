// Stand-in backend for the tests and the start runner: the "我的" tab's endpoints (profile, password,
// share link, update check).
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

class MineApi {
    static void register(StubBackend b) {
        b.onAuth("GET", "users/login_user_info", r -> Resp.ok(AccountApi.userInfo(b.store, r.user())));
        // the old password's and the new password's SHA-256
        b.onAuth("PUT", "users/renewPsw/{old}/{new}", r -> {
            if (!r.user().getString("pwdSha256").equals(r.var("old"))) {
                return Resp.fail(400, "原密码错误");
            }
            r.user().put("pwdSha256", r.var("new"));
            return Resp.ok(null);
        });
        b.onAuth("GET", "rest/business_data/er", r -> {
            JSONObject latest = latest(b.store, null);
            JSONObject data = new JSONObject(true);
            data.put("downloadUrl", latest.getString("downloadUrl"));
            data.put("qrUrl", latest.getString("qrUrl"));
            return Resp.ok(data);
        });
        // the app's (appKey) newest version, compared with its versionCode; HTTP 404 when none is known
        b.on("GET", "base/app_upgrade/latest_version", r -> {
            JSONObject latest = latest(b.store, r.get("appKey"));
            if (latest == null) {
                return null;
            }
            JSONObject data = latest.clone();
            data.put("updateStatus", latest.getIntValue("versionCode") > Integer.parseInt(r.get("versionCode")) ? 1 : 0);
            return Resp.ok(data);
        });
    }

    /** The newest version of the app (of any app when appKey is null). */
    private static JSONObject latest(Store store, String appKey) {
        return store.list("appVersions").stream().filter(v -> appKey == null || appKey.equals(v.getString("appKey")))
                .max(Comparator.comparingInt(v -> v.getIntValue("versionCode"))).orElse(null);
    }
}
