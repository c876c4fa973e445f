package com.privilio.charbhujauser.custom;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.privilio.charbhujauser.application.GodApplication;

import org.json.JSONObject;

/**
 * Sends one JSON POST through the app's Volley queue; subclasses receive the reply body as text,
 * or a failure's body, or its text when no reply came.
 */
public abstract class PostServiceCall implements IService2
{
	private String url;
	private JSONObject object;
	String response=null;

	public PostServiceCall(String url, JSONObject object)
	{
		this.url=url;
		this.object=object;
	}

	public final synchronized PostServiceCall start()
	{
		call();
		return this;
	}

	public void call()
	{

		JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,url,object,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jobj) {

						// Exceptions thrown by a subclass's response() are printed and swallowed
						// here, not passed on to error().
						try{
							response(jobj.toString());
						} catch (Exception e) {
							e.printStackTrace();
						}                    }
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				NetworkResponse response = error.networkResponse;
				if (response != null && response.data != null) {
					// the failure's body is passed on to the caller
					switch (response.statusCode) {
						case 400:
							String json = new String(response.data);
							if (json != null)
								error( json.toString());
							break;
						default:
							error(new String(response.data));
					}
				} else {
					// no reply at all, as on a timeout or with no network: the failure's text
					error(String.valueOf(error));
				}
			}
		});

		// 240000 ms gives a four-minute timeout; 0 retries means a POST is never resent.
		req.setRetryPolicy(new DefaultRetryPolicy(240000, 0, 0));

		GodApplication.getInstance().addToRequestQueue(req);
	}



	public abstract void response(String response);
	public abstract void error(String response);
}
