/*
 * Builds a GET JsonObjectRequest for the url, adds it to the queue held by GodApplication, and
 * routes Volley's callbacks to the two abstract methods. Volley calls them on the main thread, so
 * subclasses may touch views.
 */
package com.privilio.charbhujauser.custom;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.privilio.charbhujauser.application.GodApplication;

import org.json.JSONObject;

/**
 * Sends one GET through the app's Volley queue; subclasses receive the reply body as text, or the
 * Volley failure.
 */
public abstract class GetServiceCall implements IService
{
	public static final int TYPE_JSONOBJECT = 0;

	private String url;

	/**
	 * Replies are read as JSON objects, the one type the callers ask for.
	 */
	public GetServiceCall(String url, int type)
	{
		this.url=url;
	}

	public void call()
	{
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jobj) {
						// The parsed object is turned back into text so subclasses can map it with
						// Gson into their own types.
						response(jobj.toString());
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				error(volleyError);
			}
		});

		GodApplication.getInstance().addToRequestQueue(req);
	}

	public abstract void response(String response);
	public abstract void error(VolleyError error);
}
