// Stand-in backend for the tests and the start runner: the units (departments) of the org and of its
// tasks (task_owner): added, edited, removed, their removal requested, their location appealed;
// and the industry categories.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class UnitApi {
    /** Unit fields the add/edit form sends and reads under the same name. */
    private static final String[] FORM = {"address", "areaId", "position", "industryCategory", "leader", "leaderPhone"};

    static void register(StubBackend b) {
        // The units of the org's tasks (of task id when given; each unit once), by tab (checkFlag; for
        // assign_no, assigned to checkUserId) and name, the best score first, paged.
        b.onAuth("GET", "enforce_check_tasks/task_owner", r -> {
            JSONObject q = r.json();
            List<JSONObject> rows = new ArrayList<>();
            Set<Long> seen = new HashSet<>();
            for (JSONObject t : b.store.list("checkTasks")) {
                if (t.getLongValue("checkOrgId") != q.getLongValue("relationOrgId") || q.containsKey("id") && !q.getString("id").equals(t.getString("id"))) {
                    continue;
                }
                for (JSONObject o : t.getJSONArray("owners").toJavaList(JSONObject.class)) {
                    JSONObject unit = unit(b.store, o.getLongValue("orgId"), t.getLongValue("checkOrgId"));
                    String flag = CheckApi.flag(b.store, t, o);
                    if (unit != null && (!q.containsKey("checkFlag") || q.getString("checkFlag").equals(flag))
                            && !("assign_no".equals(flag) && q.containsKey("checkUserId") && !q.getString("checkUserId").equals(o.getString("checkUserId")))
                            && CheckApi.contains(unit.getString("orgName"), q.getString("orgName")) && seen.add(unit.getLong("id"))) {
                        rows.add(ownerRow(b.store, t, unit));
                    }
                }
            }
            rows.sort(Comparator.comparingDouble((JSONObject x) -> x.getDoubleValue("score")).reversed());
            return Resp.ok(CheckApi.page(rows, q), rows.size());
        });
        // The org's units of the orgType, by name, paged.
        b.onAuth("GET", "departments", r -> {
            JSONObject q = r.json();
            List<JSONObject> units = b.store.list("departments"), rows = new ArrayList<>();
            units.removeIf(d -> d.getLongValue("parentId") != r.user().getLongValue("orgId")
                    || q.containsKey("orgType") && !q.getString("orgType").equals(d.getString("orgType"))
                    || !CheckApi.contains(d.getString("orgName"), q.getString("name")));
            for (JSONObject d : CheckApi.page(units, q)) {
                rows.add(unitRow(d));
            }
            return Resp.ok(rows, units.size());
        });
        // A new unit of the org, added to the task (taskId) and assigned to checkUserId when given.
        b.onAuth("POST", "departments", r -> {
            JSONObject p = r.json();
            JSONObject task = b.store.find("checkTasks", t -> t.getString("id").equals(p.getString("taskId"))
                    && t.getLongValue("checkOrgId") == r.user().getLongValue("orgId"));
            if (task == null) {
                return Resp.fail(404, "排查活动不存在");
            }
            if (p.getString("name") == null || p.getString("name").trim().isEmpty()) {
                return Resp.fail(400, "请输入单位名称");
            }
            JSONObject unit = new JSONObject(true);
            unit.put("parentId", r.user().get("orgId"));
            unit.put("orgType", "5");
            save(b.store, unit, p);
            b.store.insert("departments", unit);
            JSONObject owner = new JSONObject(true).fluentPut("orgId", unit.get("id"));
            if (p.containsKey("checkUserId")) {
                owner.put("checkUserId", p.getLong("checkUserId"));
            }
            task.getJSONArray("owners").add(owner);
            return Resp.ok(form(unit));
        });
        b.onAuth("GET", "departments/{id}", r -> {
            JSONObject unit = unit(b.store, Long.parseLong(r.var("id")), r.user().getLongValue("orgId"));
            return unit == null ? Resp.fail(404, "单位不存在") : Resp.ok(form(unit));
        });
        b.onAuth("PUT", "departments/{id}", r -> {
            JSONObject p = r.json(), unit = unit(b.store, Long.parseLong(r.var("id")), r.user().getLongValue("orgId"));
            if (unit == null) {
                return Resp.fail(404, "单位不存在");
            }
            if (p.getString("name") == null || p.getString("name").trim().isEmpty()) {
                return Resp.fail(400, "请输入单位名称");
            }
            save(b.store, unit, p);
            return Resp.ok(form(unit));
        });
        // The unit leaves the org and every task.
        b.onAuth("DELETE", "departments/{id}", r -> {
            long id = Long.parseLong(r.var("id"));
            if (unit(b.store, id, r.user().getLongValue("orgId")) == null) {
                return Resp.fail(404, "单位不存在");
            }
            b.store.remove("departments", d -> d.getLongValue("id") == id);
            for (JSONObject t : b.store.list("checkTasks")) {
                t.getJSONArray("owners").removeIf(o -> ((JSONObject) o).getLongValue("orgId") == id);
            }
            return Resp.ok(null);
        });
        // A removal request, to be reviewed: the unit stays, marked delState 1.
        b.onAuth("DELETE", "departments/delete_owner/{id}", r -> {
            JSONObject unit = unit(b.store, Long.parseLong(r.var("id")), r.user().getLongValue("orgId"));
            if (unit == null) {
                return Resp.fail(404, "单位不存在");
            }
            unit.put("delState", 1);
            return Resp.ok(null);
        });
        // The position the unit should have and why; appealState "0" (申诉中) until reviewed.
        b.onAuth("POST", "location_appeal", r -> {
            JSONObject p = r.json(), unit = unit(b.store, p.getLongValue("checkOrgId"), r.user().getLongValue("orgId"));
            if (unit == null) {
                return Resp.fail(404, "单位不存在");
            }
            if (p.getString("reason") == null || p.getString("reason").trim().isEmpty()) {
                return Resp.fail(400, "请填写申诉理由");
            }
            unit.put("appealState", "0");
            unit.put("appealPosition", p.getString("position"));
            unit.put("appealReason", p.getString("reason"));
            return Resp.ok(null);
        });
        b.onAuth("GET", "dictionary_datas/industryCategory/data", r -> Resp.ok(b.store.list("industryCategories")));
    }

    private static JSONObject unit(Store store, long id, long orgId) {
        return store.find("departments", d -> d.getLongValue("id") == id && d.getLongValue("parentId") == orgId);
    }

    /** The form's fields (AddProjectParams) into the stored unit; the category's name from the dictionary. */
    private static void save(Store store, JSONObject unit, JSONObject p) {
        unit.put("orgName", p.getString("name").trim());
        for (String key : FORM) {
            unit.put(key, p.get(key));
        }
        JSONObject category = store.find("industryCategories", c -> c.getString("id").equals(p.getString("industryCategory")));
        unit.put("industryCategoryName", category == null ? null : category.getString("name"));
    }

    /** A unit as the add/edit form (AddProjectParams) reads it. */
    private static JSONObject form(JSONObject unit) {
        JSONObject row = new JSONObject(true);
        row.put("name", unit.get("orgName"));
        for (String key : FORM) {
            row.put(key, unit.get(key));
        }
        return row;
    }

    /** A unit as the unit lists (TaskOwnerVo) read it. */
    private static JSONObject unitRow(JSONObject unit) {
        JSONObject row = new JSONObject(true);
        row.put("checkOrgId", unit.get("id"));
        for (String key : new String[]{"orgName", "address", "position", "industryCategory", "appealState", "delState", "pressNum"}) {
            row.put(key, unit.get(key));
        }
        return row;
    }

    /** A unit of a task (TaskOwnerVo), with the task's name and its newest document there. */
    private static JSONObject ownerRow(Store store, JSONObject task, JSONObject unit) {
        JSONObject row = unitRow(unit), doc = CheckApi.doc(store, task, unit.getLongValue("id"));
        row.put("taskName", task.get("name"));
        if (doc != null) {
            row.put("docId", doc.getString("id"));
            row.put("docCreateTime", CheckApi.time(doc.get("createTime")));
            row.put("score", doc.getString("score"));
        }
        return row;
    }
}
