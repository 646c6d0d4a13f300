// Stand-in for the app's backend (tests and the README's start command): one parsed request.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The app sends JSON strings (object or, for signLoginAgree, array), the update check sends a form,
 * a few calls send "" and carry ids in the path. Parameters are read from, in order: the query
 * string, then the body as JSON, as a form, or (the app's {@code isEncryption} flag) as
 * Base64 AES/ECB/PKCS5 of JSON with the key of {@code unnamed.AesUtil}.
 */
final class Req {
    final String method;
    final String path;
    final byte[] bytes;
    final String raw;
    final JSONObject p = new JSONObject(true);
    JSONArray array;
    final HttpExchange ex;
    /** Resolved by the router from {@code Authorization} (fallback {@code token}). */
    State.Account user;
    String token;

    Req(HttpExchange ex, String aesKey) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getPath();
        this.bytes = ex.getRequestBody().readAllBytes();
        this.raw = new String(bytes, StandardCharsets.UTF_8);
        addForm(ex.getRequestURI().getRawQuery());
        String ct = header("Content-Type");
        if (ct != null && (ct.startsWith("multipart/") || ct.startsWith("application/octet-stream"))) return;   // Qiniu uploads
        String b = raw.trim();
        if (b.isEmpty()) return;
        if (!parseJson(b)) {
            if (ct != null && ct.contains("x-www-form-urlencoded")) {
                addForm(b);
            } else {
                String plain = decrypt(b.replace("\"", ""), aesKey);
                if (plain == null || !parseJson(plain.trim())) addForm(b);
            }
        }
    }

    private boolean parseJson(String b) {
        try {
            if (b.startsWith("{")) {
                p.putAll(JSON.parseObject(b));
                return true;
            }
            if (b.startsWith("[")) {
                array = JSON.parseArray(b);
                return true;
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    private void addForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static String decrypt(String base64, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String encrypt(String plain, String key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** "http://host:port" as the client addressed this server; links in replies are built on it. */
    String base() {
        String host = header("Host");
        if (host == null) host = ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort();
        return "http://" + host;
    }

    /** A parameter as a trimmed string; "" when absent or null. */
    String s(String key) {
        Object v = p.get(key);
        return v == null ? "" : v.toString().trim();
    }

    boolean has(String key) {
        return !s(key).isEmpty();
    }

    String need(String key, String message) {
        String v = s(key);
        if (v.isEmpty()) throw Reply.fail(message);
        return v;
    }

    int i(String key, int def) {
        try {
            return has(key) ? (int) Double.parseDouble(s(key)) : def;
        } catch (NumberFormatException e) {
            throw Reply.fail("参数格式错误：" + key);
        }
    }

    double d(String key, double def) {
        try {
            return has(key) ? Double.parseDouble(s(key)) : def;
        } catch (NumberFormatException e) {
            throw Reply.fail("参数格式错误：" + key);
        }
    }

    JSONObject obj(String key) {
        Object v = p.get(key);
        if (v instanceof JSONObject) return (JSONObject) v;
        if (v instanceof String && ((String) v).startsWith("{")) return JSON.parseObject((String) v);
        return null;
    }

    JSONArray arr(String key) {
        Object v = p.get(key);
        if (v instanceof JSONArray) return (JSONArray) v;
        if (v instanceof String && ((String) v).startsWith("[")) return JSON.parseArray((String) v);
        return new JSONArray();
    }

    /** The path after a route prefix, e.g. "12/1" for "/followLog/queryHslFollowLog/" + "12/1". */
    String tail(String prefix) {
        return path.length() > prefix.length() ? path.substring(prefix.length()) : "";
    }

    String[] tailParts(String prefix) {
        String t = tail(prefix);
        return t.isEmpty() ? new String[0] : t.split("/");
    }
}
