/*
 * Reads two string resources for a context, and sets a static flag that the app is running as soon
 * as any Config is built.
 */
package android.engine;

import android.content.Context;

import com.sollabex.funApp.R;

public class Config {

	public static boolean isAppRunning = false;
	Context context;

	public Config(Context context) {
		this.context = context;
		isAppRunning = true;
	}

	public String getPID() {
		return context.getString(R.string.pid);
	}

	public String getFTYPE() {
		return context.getString(R.string.ftype);
	}
}
