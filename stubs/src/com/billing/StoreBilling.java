/*
 * Stand-in for an app store's billing service: no store is reached. A purchase answers unpaid;
 * only a test's own call to setPaidForTest makes it answer paid.
 */
package com.billing;

import android.app.Activity;
import android.util.Log;

public class StoreBilling {

	private static boolean paid = false;

	/** True when the item is paid for. */
	public static boolean purchase(Activity activity, String itemId) {
		Log.i("StoreBilling", itemId + (paid ? ": paid" : ": unpaid"));
		return paid;
	}

	public static void setPaidForTest(boolean value) {
		paid = value;
	}
}
