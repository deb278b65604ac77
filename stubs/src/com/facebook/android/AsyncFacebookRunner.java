/*
 * Stand-in for the Facebook Android SDK's request runner: Facebook's photo service is not
 * rebuilt. A photos.upload with a valid session keeps the picture as a PNG file in a "facebook"
 * folder on external storage and answers {"src": path}, on a thread of its own.
 */
package com.facebook.android;

import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

public class AsyncFacebookRunner {

	public interface RequestListener {
		void onComplete(String response, Object state);

		void onIOException(IOException e, Object state);

		void onFileNotFoundException(FileNotFoundException e, Object state);

		void onMalformedURLException(MalformedURLException e, Object state);

		void onFacebookError(FacebookError e, Object state);
	}

	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook) {
		this.facebook = facebook;
	}

	public void request(String graphPath, final Bundle params, String httpMethod,
			final RequestListener listener, final Object state) {
		new Thread() {
			@Override
			public void run() {
				// Unlike the Facebook SDK, which sends the request to Facebook and hands
				// FileNotFoundException and MalformedURLException to their own callbacks, this
				// stub ignores graphPath and httpMethod and sends every IOException to
				// onIOException.
				try {
					listener.onComplete(answer(params), state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				}
			}
		}.start();
	}

	private String answer(Bundle params) throws IOException {
		if (!"photos.upload".equals(params.getString("method")))
			return error("unknown method");
		if (!facebook.isSessionValid())
			return error("session is not valid");
		File folder = new File(Environment.getExternalStorageDirectory(), "facebook");
		folder.mkdirs();
		File photo = File.createTempFile("photo", ".png", folder);
		FileOutputStream out = new FileOutputStream(photo);
		out.write(params.getByteArray("picture"));
		out.close();
		return "{\"src\": " + JSONObject.quote(photo.getPath()) + "}";
	}

	private static String error(String message) {
		return "{\"error\": " + JSONObject.quote(message) + "}";
	}
}
