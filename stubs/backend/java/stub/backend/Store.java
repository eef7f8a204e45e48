// Stand-in backend for the tests and the start runner: the in-memory data, loaded from seed.json.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Each top-level key of seed.json is a collection: an array of objects. */
public class Store {
    private final JSONObject root;

    Store(String file) throws IOException {
        root = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        for (JSONObject u : list("users")) {
            String password = (String) u.remove("password");
            if (password != null) {
                u.put("pwdSha256", Req.hex("SHA-256", password));
            }
        }
    }

    private JSONArray array(String collection) {
        JSONArray a = root.getJSONArray(collection);
        if (a == null) {
            root.put(collection, a = new JSONArray());
        }
        return a;
    }

    /** A copy of the collection's list; the objects themselves are the stored ones. */
    public synchronized List<JSONObject> list(String collection) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : array(collection)) {
            l.add((JSONObject) o);
        }
        return l;
    }

    public synchronized JSONObject find(String collection, Predicate<JSONObject> p) {
        for (JSONObject o : list(collection)) {
            if (p.test(o)) {
                return o;
            }
        }
        return null;
    }

    /** Adds o, giving it the next numeric id when it has none. */
    public synchronized JSONObject insert(String collection, JSONObject o) {
        if (!o.containsKey("id")) {
            long max = 0;
            for (JSONObject x : list(collection)) {
                max = Math.max(max, x.getLongValue("id"));
            }
            o.put("id", max + 1);
        }
        array(collection).add(o);
        return o;
    }

    /** Removes the objects that pass p. */
    public synchronized void remove(String collection, Predicate<JSONObject> p) {
        array(collection).removeIf(o -> p.test((JSONObject) o));
    }

    /** Rows of page pageStart (1-based) of pageSize rows each. */
    public static <T> List<T> page(List<T> all, int pageStart, int pageSize) {
        int n = all.size(), from = Math.min(n, Math.max(0, (pageStart - 1) * pageSize));
        return all.subList(from, Math.min(n, from + Math.max(0, pageSize)));
    }
}
