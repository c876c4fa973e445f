/*
 * Callback pair that receives either a reply's text or its Volley failure.
 */
package com.privilio.charbhujauser.custom;

import com.android.volley.VolleyError;

public interface IService {
	public void response(String response);
		public void error(VolleyError error);

}
