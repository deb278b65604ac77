/* Stand-in for the Facebook Android SDK's error: a Facebook answer that holds an error. */
package com.facebook.android;

public class FacebookError extends RuntimeException {

	public FacebookError(String message) {
		super(message);
	}
}
