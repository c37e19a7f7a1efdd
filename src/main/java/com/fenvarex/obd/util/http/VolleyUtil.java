/*
 * Sends a POST through a private Request subclass. Its constructor flattens the parameter map to
 * strings and routes errors to onFail. Volley then calls getParams to form-encode the body,
 * parseNetworkResponse on a worker thread to turn the body into a JSONObject, and deliverResponse
 * to pass it to onResponse.
 */
package com.fenvarex.obd.util.http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fenvarex.obd.MyApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Posts form parameters through the application's request queue and hands back the whole JSON
 * answer. Volley calls both callbacks on the main thread.
 */
public class VolleyUtil {

	/**
	 * Each value is sent as String.valueOf(value). The request carries tag (null: the
	 * application's own tag), so cancle(tag) can drop it.
	 */
	public static void getJsonObjectByPost(String url, Map<String, Object> params,
			VolleyResponse<JSONObject> response, String tag) {
		MyApplication.getInstance().addRequestQueue(new JsonPostRequest(url, params, response), tag);
	}

	public static void cancle(String tag) {
		MyApplication.getInstance().removeRequestQueue(tag);
	}

	public interface VolleyResponse<T> {
		void onResponse(T response);

		void onFail(VolleyError error);
	}

	private static class JsonPostRequest extends Request<JSONObject> {
		private Map<String, String> params = new HashMap<String, String>();
		private VolleyResponse<JSONObject> response;

		JsonPostRequest(String url, Map<String, Object> params, final VolleyResponse<JSONObject> response) {
			super(Method.POST, url, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					response.onFail(error);
				}
			});
			// A null map sends an empty body; a null value is sent as the text null.
			if (params != null) {
				for (Map.Entry<String, Object> e : params.entrySet()) {
					this.params.put(e.getKey(), String.valueOf(e.getValue()));
				}
			}
			this.response = response;
			// Answers are neither stored in nor read from Volley's cache.
			setShouldCache(false);
		}

		@Override
		protected Map<String, String> getParams() {
			return params;
		}

		@Override
		protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
			try {
				// The charset comes from the Content-Type header, or UTF-8 when the header names
				// none.
				String json = new String(networkResponse.data,
						HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
				return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(networkResponse));
			} catch (Exception e) {
				// A body that is not a JSON object, such as an array or empty text, becomes a
				// ParseError and reaches onFail.
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(JSONObject jsonObject) {
			// Runs only after a successful parse.
			response.onResponse(jsonObject);
		}
	}
}
