/*
 * Base for building an OkHttp Request from a URL, a tag, string params and headers, leaving the
 * body and final assembly to subclasses. generateRequest picks the POST or GET body and passes it
 * through wrapRequestBody. prepareRequest then sets the URL, tag and headers on the shared builder
 * before buildRequest finishes it.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class OkHttpRequest {
	public String url;
	public Object tag;
	public Map<String, String> params;
	public Map<String, String> headers;
	public boolean usePost;

	public Request.Builder builder = new Request.Builder();

	public OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, boolean usePost) {
		this.url = url;
		this.tag = tag;
		this.params = params;
		this.headers = headers;
		this.usePost = usePost;

		// Fields are assigned before this check; a null url ends construction with an exception.
		if (url == null) {
			Checks.checkArgument("url can not be null.");
			throw null;
		}

		DebugLog.logTaggedValue("TAG", toString());
	}

	public abstract RequestBody buildPostBody();
	public abstract RequestBody buildGetBody();
	public abstract Request buildRequest(Request.Builder builder, RequestBody body);

	public void addHeaders() {
		Headers.Builder builder = new Headers.Builder();
		// Null or empty headers leave the builder's headers untouched.
		if (headers == null || headers.isEmpty()) return;
		for (String key : headers.keySet()) {
			String value = headers.get(key);
			// Null values become empty strings because OkHttp's Headers.Builder rejects null
			// values.
			if (value == null) value = "";
			builder.add(key, value);
		}
		this.builder.headers(builder.build());
	}

	public Request generateRequest(Callback2 callback2) {
		RequestBody requestBody = null;
		if (usePost) {
			requestBody = buildPostBody();
			requestBody = wrapRequestBody(requestBody, callback2);
		}
		else {
			requestBody = buildGetBody();
			requestBody = wrapRequestBody(requestBody, callback2);
		}

		prepareRequest();
		return buildRequest(builder, requestBody);
	}

	public final void prepareRequest() {
		builder.url(url).tag(tag);
		addHeaders();
	}

	public HttpCall buildCall() {
		return new HttpCall(this);
	}

	@Override
	public String toString() {
		return "OkHttpRequest{" + 
				"url='" + url + '\'' + 
				", tag=" + tag + 
				", params=" + JSON.toJSONString(params).toString() + 
				'}';
	}

	/**
	 * Hook for subclasses; the base returns the body unchanged.
	 */
	public RequestBody wrapRequestBody(RequestBody requestBody, final Callback2 callBack) {
		return requestBody;
	}
}
