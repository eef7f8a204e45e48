// Stand-in backend for the tests and the start runner: check tasks, templates and documents, the
// home figures computed from them, and the report page of a document.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class CheckApi {
    private static final String[] STATES = {"未开始", "进行中", "已接收"};
    private static final String FAILED = "不合格";

    static void register(StubBackend b) {
        // Tasks of the checking org, with their templates; the home screen asks for activeState 1.
        b.onAuth("GET", "enforce_check_tasks", r -> taskList(b.store, r.json()));
        b.onAuth("GET", "enforce_check_tasks/list", r -> taskList(b.store, r.json()));
        b.onAuth("GET", "enforce_check_templates/{id}", r -> {
            JSONObject t = b.store.find("checkTemplates", x -> x.getString("id").equals(r.var("id")));
            return t == null ? Resp.fail(404, "排查标准不存在") : Resp.ok(template(t));
        });
        b.onAuth("GET", "enforce_check_doc", r -> {
            JSONObject q = r.json();
            List<JSONObject> docs = docs(b.store, q, d -> true);
            docs.removeIf(d -> !contains(ownerOrg(b.store, d).getString("orgName"), q.getString("ownerOrgName"))
                    || !contains(operator(b.store, d).getString("userName"), q.getString("operatorUserName")));
            Comparator<JSONObject> byTime = Comparator.comparingLong(d -> time(d.get("createTime")));
            docs.sort(q.getIntValue("sort") == 1 ? byTime : byTime.reversed());
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : page(docs, q)) {
                rows.add(docRow(b.store, d));
            }
            return Resp.ok(rows, docs.size());
        });
        b.onAuth("GET", "homes/check_today", r -> {
            JSONObject q = r.json();
            long today = dayStart(LocalDate.now()), monday = dayStart(LocalDate.now().with(DayOfWeek.MONDAY));
            List<JSONObject> week = docs(b.store, q, d -> time(d.get("createTime")) >= monday);
            List<JSONObject> docs = docs(b.store, q, d -> time(d.get("createTime")) >= today);
            int failed = (int) docs.stream().filter(CheckApi::failed).count();
            JSONObject data = new JSONObject(true);
            data.put("totalCount", docs.size());
            data.put("qualified", docs.size() - failed);
            data.put("unqualified", failed);
            data.put("thisWeekFulfill", week.size());
            return Resp.ok(data);
        });
        b.onAuth("GET", "homes/check_pastWeek", r -> {
            JSONObject q = r.json();
            List<String> dates = new ArrayList<>();
            List<Integer> qualified = new ArrayList<>(), unqualified = new ArrayList<>();
            for (int i = 6; i >= 0; i--) {
                LocalDate day = LocalDate.now().minusDays(i);
                List<JSONObject> docs = docs(b.store, q, d -> onDay(d.get("createTime"), day));
                int failed = (int) docs.stream().filter(CheckApi::failed).count();
                dates.add(day.format(DateTimeFormatter.ofPattern("MM-dd")));
                qualified.add(docs.size() - failed);
                unqualified.add(failed);
            }
            JSONObject data = new JSONObject(true);
            data.put("date", dates);
            data.put("qualified", qualified);
            data.put("unqualified", unqualified);
            return Resp.ok(data);
        });
        // The items with the given result (last 7 days for dateType lastWeek), each with its share.
        b.onAuth("GET", "homes/regulations", r -> {
            JSONObject q = r.json();
            String result = q.getString("recordResult") == null ? FAILED : q.getString("recordResult");
            long from = "lastWeek".equals(q.getString("dateType")) ? dayStart(LocalDate.now().minusDays(6)) : Long.MIN_VALUE;
            Map<String, Integer> counts = new LinkedHashMap<>();
            int total = 0;
            for (JSONObject d : docs(b.store, q, d -> time(d.get("createTime")) >= from)) {
                for (JSONObject res : results(d)) {
                    if (result.equals(res.getString("result"))) {
                        counts.merge(res.getString("item"), 1, Integer::sum);
                        total++;
                    }
                }
            }
            List<Map.Entry<String, Integer>> items = new ArrayList<>(counts.entrySet());
            items.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, Integer> e : page(items, q)) {
                JSONObject row = new JSONObject(true);
                row.put("name", e.getKey());
                row.put("value", (float) e.getValue() / total);
                rows.add(row);
            }
            return Resp.ok(rows, items.size());
        });
        // The report the app's WebView opens (no login: a page, not the API).
        b.on("GET", "rqr/reportJsp/matchReport_app.jsp", r -> {
            JSONObject d = b.store.find("checkDocs", x -> x.getString("id").equals(r.get("ecdId")));
            return d == null ? null : new Resp("text/html; charset=utf-8", report(b.store, d));
        });
    }

    private static Resp taskList(Store store, JSONObject q) {
        List<JSONObject> tasks = store.list("checkTasks");
        tasks.removeIf(t -> t.getLongValue("checkOrgId") != q.getLongValue("checkOrgId")
                || q.containsKey("activeState") && t.getIntValue("activeState") != q.getIntValue("activeState")
                || q.containsKey("checkType") && !q.getString("checkType").equals(t.getString("checkType"))
                || q.containsKey("referenceId") && !q.getString("referenceId").equals(t.getString("referenceId"))
                || !contains(t.getString("name"), q.getString("name"))
                || !contains(template(store, t).getString("name"), q.getString("templateName"))
                || q.containsKey("thisTime") && !during(t, LocalDate.parse(q.getString("thisTime"))));
        if (q.containsKey("sortType")) {
            Comparator<JSONObject> byBegin = Comparator.comparingLong(t -> time(t.get("beginTime")));
            tasks.sort("asc".equals(q.getString("sortType")) ? byBegin : byBegin.reversed());
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : page(tasks, q)) {
            rows.add(taskRow(store, t));
        }
        return Resp.ok(rows, tasks.size());
    }

    /** A task as EnforceCheckTaskVo and CheckTasksVo read it; unit counts from the stored documents. */
    private static JSONObject taskRow(Store store, JSONObject t) {
        int done = 0, assignUndone = 0, communityUndone = 0;
        JSONArray owners = t.getJSONArray("owners");
        for (JSONObject o : owners.toJavaList(JSONObject.class)) {
            String flag = flag(store, t, o);
            if ("yes".equals(flag)) {
                done++;
            } else if ("assign_no".equals(flag)) {
                assignUndone++;
            } else {
                communityUndone++;
            }
        }
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"id", "name", "checkType", "referenceId", "operate", "templateId", "activeState"}) {
            row.put(key, t.get(key));
        }
        row.put("taskStateName", STATES[t.getIntValue("activeState")]);
        row.put("templateName", template(store, t).getString("name"));
        row.put("beginTime", time(t.get("beginTime")));
        row.put("endTime", time(t.get("endTime")));
        row.put("completedCount", done);
        row.put("toBeCheckCount", owners.size() - done);
        row.put("assignUndoneCount", assignUndone);
        row.put("communityUndoneCount", communityUndone);
        row.put("hasRefCount", store.list("checkTasks").stream().filter(x -> t.getString("id").equals(x.getString("referenceId"))).count());
        return row;
    }

    /** The newest document of the unit in the task, or null. */
    static JSONObject doc(Store store, JSONObject task, long orgId) {
        return store.list("checkDocs").stream().filter(d -> d.getLongValue("taskId") == task.getLongValue("id")
                && d.getLongValue("ownerOrgId") == orgId).max(Comparator.comparingLong(d -> time(d.get("createTime")))).orElse(null);
    }

    /** The tab of a task's unit: "yes" checked, "assign_no" assigned and not checked, "community_no" neither. */
    static String flag(Store store, JSONObject task, JSONObject owner) {
        return doc(store, task, owner.getLongValue("orgId")) != null ? "yes" : owner.containsKey("checkUserId") ? "assign_no" : "community_no";
    }

    private static JSONObject template(Store store, JSONObject task) {
        JSONObject t = store.find("checkTemplates", x -> x.getLongValue("id") == task.getLongValue("templateId"));
        return t == null ? new JSONObject() : t;
    }

    /** A template as CheckTemplatesVo reads it. */
    private static JSONObject template(JSONObject t) {
        JSONArray groups = new JSONArray();
        for (JSONObject g : t.getJSONArray("groups").toJavaList(JSONObject.class)) {
            JSONArray child = new JSONArray();
            for (JSONObject i : g.getJSONArray("items").toJavaList(JSONObject.class)) {
                child.add(new JSONObject(true).fluentPut("name", i.get("name")).fluentPut("minorCriterionScore", i.get("score"))
                        .fluentPut("criterion", i.get("criterion")).fluentPut("suggestion", i.get("suggestion")));
            }
            groups.add(new JSONObject(true).fluentPut("parent", new JSONObject(true).fluentPut("name", g.get("name"))
                    .fluentPut("majorCriterionScore", g.get("score"))).fluentPut("child", child));
        }
        return new JSONObject(true).fluentPut("id", t.get("id")).fluentPut("name", t.get("name"))
                .fluentPut("assortEnforceCheckItmes", groups);
    }

    /**
     * Documents of the org, of the operator, unit (ownerOrgId) and task when given, on the createTime day when
     * given, that pass p.
     */
    private static List<JSONObject> docs(Store store, JSONObject q, Predicate<JSONObject> p) {
        List<JSONObject> docs = store.list("checkDocs");
        docs.removeIf(d -> d.getLongValue("orgId") != q.getLongValue("orgId")
                || q.containsKey("operatorUserId") && !q.getString("operatorUserId").equals(d.getString("operatorUserId"))
                || q.containsKey("createTime") && !onDay(d.get("createTime"), LocalDate.parse(q.getString("createTime")))
                || q.containsKey("ownerOrgId") && q.getLongValue("ownerOrgId") != d.getLongValue("ownerOrgId")
                || q.containsKey("taskId") && q.getLongValue("taskId") != d.getLongValue("taskId")
                || !p.test(d));
        return docs;
    }

    /** A document as InvestigationVo reads it. */
    private static JSONObject docRow(Store store, JSONObject d) {
        JSONObject unit = ownerOrg(store, d), row = new JSONObject(true);
        row.put("id", d.get("id"));
        row.put("ownerOrgName", unit.get("orgName"));
        row.put("industryCategory", unit.get("industryCategory"));
        row.put("industryCategoryName", unit.get("industryCategoryName"));
        row.put("operatorUserName", operator(store, d).get("userName"));
        row.put("createTime", time(d.get("createTime")));
        row.put("checkType", d.get("checkType"));
        row.put("score", d.getString("score"));
        return row;
    }

    private static String report(Store store, JSONObject d) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>排查报告</title></head><body>")
                .append("<h3>").append(esc(ownerOrg(store, d).getString("orgName"))).append("</h3><p>")
                .append("1".equals(d.getString("checkType")) ? "复查" : "排查").append("人：").append(esc(operator(store, d).getString("userName")))
                .append("　时间：").append(Instant.ofEpochMilli(time(d.get("createTime"))).atZone(ZoneId.systemDefault())
                        .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")))
                .append("　得分：").append(esc(d.getString("score"))).append("</p><table border=\"1\"><tr><th>检查项</th><th>结果</th></tr>");
        for (JSONObject res : results(d)) {
            html.append("<tr><td>").append(esc(res.getString("item"))).append("</td><td>").append(esc(res.getString("result"))).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static JSONObject ownerOrg(Store store, JSONObject d) {
        JSONObject o = store.find("departments", x -> x.getLongValue("id") == d.getLongValue("ownerOrgId"));
        return o == null ? new JSONObject() : o;
    }

    private static JSONObject operator(Store store, JSONObject d) {
        JSONObject u = store.find("users", x -> x.getLongValue("id") == d.getLongValue("operatorUserId"));
        return u == null ? new JSONObject() : u;
    }

    private static List<JSONObject> results(JSONObject d) {
        JSONArray a = d.getJSONArray("results");
        return a == null ? new ArrayList<>() : a.toJavaList(JSONObject.class);
    }

    private static boolean failed(JSONObject d) {
        return results(d).stream().anyMatch(x -> FAILED.equals(x.getString("result")));
    }

    /** Text filter: none given, or part of the value. */
    static boolean contains(String value, String part) {
        return part == null || value != null && value.contains(part);
    }

    private static boolean during(JSONObject task, LocalDate day) {
        return time(task.get("beginTime")) < dayStart(day.plusDays(1)) && time(task.get("endTime")) >= dayStart(day);
    }

    private static boolean onDay(Object time, LocalDate day) {
        long t = time(time);
        return t >= dayStart(day) && t < dayStart(day.plusDays(1));
    }

    private static long dayStart(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * Milliseconds of a stored time: a number as it is, or seed text "D" / "D HH:mm" for D days
     * from today (at that time of day).
     */
    static long time(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        String[] p = v.toString().trim().split(" ");
        return LocalDate.now().plusDays(Integer.parseInt(p[0])).atTime(p.length > 1 ? LocalTime.parse(p[1]) : LocalTime.MIDNIGHT)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static <T> List<T> page(List<T> all, JSONObject q) {
        return q.containsKey("pageStart") ? Store.page(all, q.getIntValue("pageStart"), q.getIntValue("pageSize")) : all;
    }
}
