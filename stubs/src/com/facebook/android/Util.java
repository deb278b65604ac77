/* Stand-in for the Facebook Android SDK's Util: reads its JSON answers. */
package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

	/** The answer as JSON; an answer that holds an error throws it. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		// Unlike the Facebook SDK, which reads error as an object holding message and type, this
		// stub takes error as a plain string.
		JSONObject json = new JSONObject(response);
		if (json.has("error"))
			throw new FacebookError(json.getString("error"));
		return json;
	}
}
