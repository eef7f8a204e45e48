// Stand-in backend for the tests and the start runner: the check form's endpoints: the items of a
// task for one of its units, and storing, reading and replacing a check document.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class DocApi {

    static void register(StubBackend b) {
        // The task template's items as the unit's check form lists them (CheckStandardVo).
        b.onAuth("GET", "enforce_check_standard", r -> {
            JSONObject q = r.json(), task = task(b.store, q.get("taskId"));
            return task == null || !owner(task, q.getLongValue("ownerOrgId")) ? Resp.fail(404, "任务中没有该单位")
                    : Resp.ok(items(b.store, task, q.getLongValue("ownerOrgId")));
        });
        // A new document (CheckDocParams) of the logged-in user, scored from its results.
        b.onAuth("POST", "enforce_check_doc", r -> {
            JSONObject q = r.json(), task = task(b.store, q.get("taskId"));
            if (task == null || !owner(task, q.getLongValue("ownerOrgId"))) {
                return Resp.fail(404, "任务中没有该单位");
            }
            JSONObject d = new JSONObject(true);
            d.put("taskId", task.get("id"));
            d.put("orgId", r.user().get("orgId"));
            d.put("ownerOrgId", q.getLongValue("ownerOrgId"));
            d.put("checkType", task.get("checkType"));
            d.put("createTime", System.currentTimeMillis());
            return Resp.ok(b.store.insert("checkDocs", fill(d, q, r.user())).get("id"));
        });
        // The document with all its standards (EnforceCheckDocVo).
        b.onAuth("GET", "enforce_check_doc/{id}", r -> {
            JSONObject d = b.store.find("checkDocs", x -> x.getString("id").equals(r.var("id")));
            return d == null ? Resp.fail(404, "排查单不存在") : Resp.ok(vo(b.store, d));
        });
        // Its standards replaced by the user's (edit, or overwrite of today's document).
        b.onAuth("PUT", "enforce_check_doc/{id}", r -> {
            JSONObject d = b.store.find("checkDocs", x -> x.getString("id").equals(r.var("id")));
            return d == null ? Resp.fail(404, "排查单不存在") : Resp.ok(fill(d, r.json(), r.user()).get("id"));
        });
    }

    private static JSONObject task(Store store, Object id) {
        return store.find("checkTasks", t -> t.getString("id").equals(String.valueOf(id)));
    }

    private static boolean owner(JSONObject task, long unit) {
        return task.getJSONArray("owners").toJavaList(JSONObject.class).stream().anyMatch(o -> o.getLongValue("orgId") == unit);
    }

    /**
     * Takes the standards, the results (item, result; none is 合格) and the score: 100 less the score
     * of each failed scored item and of the problem entered (recordType 2), never below 0.
     */
    private static JSONObject fill(JSONObject d, JSONObject q, JSONObject user) {
        JSONArray standards = q.containsKey("enforceCheckStandardVOList") ? q.getJSONArray("enforceCheckStandardVOList") : new JSONArray();
        JSONArray results = new JSONArray();
        double score = 100;
        for (JSONObject s : standards.toJavaList(JSONObject.class)) {
            int type = s.containsKey("recordType") ? s.getIntValue("recordType") : 1;
            String result = s.getString("recordResult");
            if (type == 1) {
                results.add(new JSONObject(true).fluentPut("item", s.get("minorName")).fluentPut("result", result == null ? "合格" : result));
            }
            if (type == 1 && "不合格".equals(result) && "0".equals(s.getString("inputFlag"))) {
                score -= s.getDoubleValue("criterionScore");
            } else if (type == 2) {
                score -= s.getDoubleValue("score");
            }
        }
        d.put("standards", standards);
        d.put("results", results);
        d.put("score", String.valueOf(Math.max(Math.round(score), 0)));
        d.put("operatorUserId", user.get("id"));
        return d;
    }

    /** A document as EnforceCheckDocVo reads it; a seeded one gets its task's items with its results. */
    private static JSONObject vo(Store store, JSONObject d) {
        JSONObject vo = new JSONObject(true);
        for (String key : new String[]{"id", "taskId", "orgId", "ownerOrgId", "operatorUserId", "checkType", "score"}) {
            vo.put(key, d.get(key));
        }
        JSONArray standards = d.getJSONArray("standards");
        if (standards == null) {
            standards = items(store, task(store, d.get("taskId")), d.getLongValue("ownerOrgId"));
            for (JSONObject s : standards.toJavaList(JSONObject.class)) {
                d.getJSONArray("results").toJavaList(JSONObject.class).stream().filter(x -> x.getString("item").equals(s.getString("minorName")))
                        .forEach(x -> s.put("recordResult", x.getString("result")));
            }
        }
        vo.put("enforceCheckStandardVOList", standards);
        return vo;
    }

    /** The items of the task's template, each as a scored item (inputFlag "0") of its group. */
    private static JSONArray items(Store store, JSONObject task, long unitId) {
        JSONObject unit = store.find("departments", x -> x.getLongValue("id") == unitId);
        JSONObject template = store.find("checkTemplates", t -> t.getLongValue("id") == task.getLongValue("templateId"));
        List<JSONObject> groups = template.getJSONArray("groups").toJavaList(JSONObject.class);
        JSONArray items = new JSONArray();
        for (int g = 0; g < groups.size(); g++) {
            for (JSONObject i : groups.get(g).getJSONArray("items").toJavaList(JSONObject.class)) {
                items.add(new JSONObject(true).fluentPut("id", items.size() + 1).fluentPut("recordType", 1).fluentPut("inputFlag", "0")
                        .fluentPut("screenMajorTermId", g + 1).fluentPut("majorName", groups.get(g).get("name"))
                        .fluentPut("weightScore", groups.get(g).get("score")).fluentPut("screenMinorTermId", items.size() + 1)
                        .fluentPut("minorName", i.get("name")).fluentPut("criterion", i.get("criterion"))
                        .fluentPut("criterionScore", i.get("score")).fluentPut("suggestion", i.get("suggestion"))
                        .fluentPut("ownerOrgId", unitId).fluentPut("industryCategory", unit.get("industryCategory"))
                        .fluentPut("industryCategoryName", unit.get("industryCategoryName")));
            }
        }
        return items;
    }
}
