/*
 * Stand-in for the Airpush ad SDK: no ad network is reached; each call only logs the ad it
 * stands for.
 */
package com.airpush.sdk;

import android.content.Context;
import android.util.Log;

public class Airpush {

	public Airpush(Context context) {
	}

	public void startAppWall() {
		Log.i("Airpush", "app wall ad");
	}

	public void startDialogAd() {
		Log.i("Airpush", "dialog ad");
	}

	public void startLandingPageAd() {
		Log.i("Airpush", "landing page ad");
	}
}
