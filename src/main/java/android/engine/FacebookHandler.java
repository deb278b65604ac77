/*
 * Only holds the activity it was built with; nothing here reads it.
 */
package android.engine;

import android.app.Activity;

public class FacebookHandler {

	Activity activity;

	public FacebookHandler(Activity activity) {
		this.activity = activity;
	}
}
