// Stand-in for the app's backend (tests and the README's start command): small JSON builders.
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;
import java.util.function.Function;

final class Json {
    private Json() {
    }

    /** An ordered object from key/value pairs: {@code o("id", 1, "name", "x")}. */
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static <T> JSONArray list(Collection<T> items, Function<T, Object> f) {
        JSONArray a = new JSONArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    static JSONArray strings(Collection<String> items) {
        return new JSONArray(new java.util.ArrayList<>(items));
    }

    /** 98.0 → 98, 98.5 → 98.5: prices and areas as the app prints them. */
    static Number num(double d) {
        return d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) (long) d : (Number) (Math.round(d * 100) / 100.0);
    }
}
