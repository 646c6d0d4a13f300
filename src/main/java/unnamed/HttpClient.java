package unnamed;

import java.util.Map;

import com.ralravik.common.okhttp.request.PostFormRequest;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends the app's backend requests: the JSON body as given, the app's headers (RequestHeaders) and
 * the url as tag. The boolean of post/request/postJson is the request's usePost: true sends a POST
 * with the body, false a GET.
 */
public class HttpClient {

    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    public static HttpClient instance;

    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void post(String url, String jsonBody, boolean usePost, Callback2 callback) {
        send(new JsonRequest(url, jsonBody, headers(null), usePost), callback);
    }

    public void request(String url, String jsonBody, boolean usePost, Callback2 callback) {
        post(url, jsonBody, usePost, callback);
    }

    public void postJson(String url, String jsonBody, boolean usePost, Callback2 callback) {
        post(url, jsonBody, usePost, callback);
    }

    public void postWithHeaders(String url, String jsonBody, boolean usePost, Map<String, String> extraHeaders, Callback2 callback) {
        send(new JsonRequest(url, jsonBody, headers(extraHeaders), usePost), callback);
    }

    /**
     * A GET, whatever the flag; the body is not sent.
     */
    public void get(String url, String jsonBody, boolean flag, Callback2 callback) {
        send(new JsonRequest(url, jsonBody, headers(null), false), callback);
    }

    /**
     * A form POST of the params.
     */
    public void request(String url, Map<String, String> params, Callback2 callback) {
        send(new PostFormRequest(url, url, params, headers(null), false), callback);
    }

    /**
     * Cancels the requests sent to this url.
     */
    public void cancel(String url) {
        HttpManager2.getInstance().cancelTag(url);
    }

    public final void send(OkHttpRequest request, Callback2 callback) {
        request.buildCall().enqueue(callback);
    }

    /**
     * The app's headers (a new map from RequestHeaders on each call) plus extraHeaders.
     */
    public static Map<String, String> headers(Map<String, String> extraHeaders) {
        Map<String, String> headers = RequestHeaders.getHeaders();
        if (extraHeaders != null) {
            headers.putAll(extraHeaders);
        }
        return headers;
    }

    public static class JsonRequest extends OkHttpRequest {
        public final String content;

        public JsonRequest(String url, String content, Map<String, String> headers, boolean usePost) {
            super(url, url, null, headers, usePost);
            this.content = content == null ? "" : content;
        }

        @Override
        public RequestBody buildPostBody() {
            return RequestBody.create(MEDIA_TYPE_JSON, content);
        }

        @Override
        public RequestBody buildGetBody() {
            return null;
        }

        @Override
        public Request buildRequest(Request.Builder builder, RequestBody body) {
            return body == null ? builder.get().build() : builder.post(body).build();
        }
    }
}
