/*
 * Callback pair for a reply's text or an error already turned into text, as PostServiceCall
 * implements it.
 */
package com.privilio.charbhujauser.custom;

public interface IService2 {
	public void response(String response);
		public void error(String error);

}
