// Stand-in for the app's backend (tests and the README's start command): the reply a handler returns.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

/**
 * Either the app's envelope {@code HttpRes {success, errorCode, errorInfo, errorMsg, data}} (always
 * HTTP 200, as the app treats any other status as a transport error) or a raw body (H5 pages,
 * static files, uploads).
 */
final class Reply {
    final int status;
    final String contentType;
    final byte[] body;
    /** True for the HttpRes envelope (the only replies State.encryptReplies applies to). */
    boolean envelope;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    /** success:true; data may be a JSON object/array, a String/number/boolean (read as a string by the app) or null. */
    static Reply ok(Object data) {
        return envelope(true, "", "", data);
    }

    static Reply fail(String code, String message, Object data) {
        return envelope(false, code, message, data);
    }

    private static Reply envelope(boolean success, String code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("errorCode", code);
        o.put("errorInfo", message);   // most screens show errorInfo ...
        o.put("errorMsg", message);    // ... house, owner, bargain, entrust and follow screens show errorMsg
        o.put("data", data);
        Reply r = json(200, o);
        r.envelope = true;
        return r;
    }

    static Reply json(int status, Object value) {
        String text = JSON.toJSONString(value, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        return new Reply(status, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(String title, String bodyHtml) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + bodyHtml + "</body></html>";
        return new Reply(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** The app's fallback format: the envelope AES-encrypted (key of unnamed.AesUtil), Base64, in quotes. */
    Reply encrypted(String key) {
        String text = "\"" + Req.encrypt(new String(body, StandardCharsets.UTF_8), key) + "\"";
        return new Reply(status, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    static Reply text(int status, String text) {
        return new Reply(status, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Thrown by handlers for a business failure; the router turns it into {@code success:false}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        final transient Object data;

        Fail(String code, String message, Object data) {
            super(message, null, false, false);
            this.code = code;
            this.data = data;
        }
    }

    /** A failure with the generic code "400". */
    static Fail fail(String message) {
        return new Fail("400", message, null);
    }

    static Fail failCode(String code, String message) {
        return new Fail(code, message, null);
    }

    static Fail failData(String code, String message, Object data) {
        return new Fail(code, message, data);
    }
}
