/*
 * Fetches a URL over HTTP into memory in one place, getBytesFrmUrl, and offers the result as text
 * or as a file; every failure ends as null or false rather than an exception.
 */
package android.engine;

import android.content.Context;

import com.sollabex.funApp.ExampleUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetHandler {

	Context context;

	public NetHandler(Context context) {
		this.context = context;
	}

	/** The body of the page, or null on any failure. */
	public String getDataFrmUrl(String url) {
		byte[] data = getBytesFrmUrl(url);
		// Decodes with the platform's default charset.
		return data == null ? null : new String(data);
	}

	/** Downloads url into file; false on any failure. */
	public boolean downloadFile(String url, File file) {
		byte[] data = getBytesFrmUrl(url);
		if (data == null)
			return false;
		// Creates any missing folders first so the write can open the path.
		file.getParentFile().mkdirs();
		return ExampleUtils.writeBytedata(file.getPath(), data);
	}

	private byte[] getBytesFrmUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Ten seconds each to connect and to read, so an unresponsive server fails instead of
			// blocking the caller.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				// Any status other than 200, such as 404, gives null, and finally still
				// disconnects.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				// read returns -1 at the end of the stream; with a non-empty buffer it never
				// returns 0.
				for (int n; (n = in.read(buffer)) > 0;)
					data.write(buffer, 0, n);
				in.close();
				return data.toByteArray();
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			System.out.println("net failure for " + url + ": " + e);
			return null;
		}
	}
}
