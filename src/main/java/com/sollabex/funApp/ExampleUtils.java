/*
 * Reads or writes a whole file as one byte array, reporting failure as null or false instead of
 * throwing.
 */
package com.sollabex.funApp;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ExampleUtils {

	/** The file's bytes, or null when it can't be read. */
	public static byte[] readBytedata(String path) {
		try {
			File file = new File(path);
			// Sized from the file length; readFully throws, and so null is returned, if the file
			// holds fewer bytes.
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	/** True when all the bytes were written. */
	public static boolean writeBytedata(String path, byte[] data) {
		try {
			// Replaces an existing file at path.
			FileOutputStream out = new FileOutputStream(path);
			out.write(data);
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
