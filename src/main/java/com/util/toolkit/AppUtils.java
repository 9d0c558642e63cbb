package com.util.toolkit;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUtils {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 0 for anything that is not a whole number. */
	public static int parseIntOrZero(String s) {
		try {
			// Trimming lets " 42 " parse; null throws and so gives 0.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(Activity activity, int dp) {
		// Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5, cut to 15.
		return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The query that names the app to the servers. */
	public static String buildTemplateParams(Activity activity) {
		return "?pkg=" + activity.getPackageName();
	}

	/** The body of an HTTP GET, or null on any failure. */
	public static byte[] downloadUrl(String url, boolean useCaches) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// With false, every call goes to the server rather than to a cached copy.
			conn.setUseCaches(useCaches);
			try {
				// Any status but 200 gives null, just as an exception does.
				return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? readAllBytes(conn.getInputStream()) : null;
			} finally {
				// Runs after the body has been read in full, or after a failure.
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAllBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The file's bytes, or null when it cannot be read. */
	public static byte[] readFileBytes(String path) {
		try {
			return readAllBytes(new FileInputStream(path));
		} catch (Exception e) {
			return null;
		}
	}

	/** Writes the file, making its missing folders; a failure is only printed. */
	public static void writeBytesToFile(String path, byte[] data) {
		try {
			File file = new File(path);
			// A bare file name has no parent, so no folder is made for it.
			if (file.getParentFile() != null) file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Replaces the first occurrence of from, or every one when all is set. */
	public static String replaceText(String text, String from, String to, boolean all) {
		// String.replace takes from literally, not as a regular expression.
		if (all) return text.replace(from, to);
		int i = text.indexOf(from);
		// For example, "aXbX" with X replaced by Y gives "aYbX".
		return i < 0 ? text : text.substring(0, i) + to + text.substring(i + from.length());
	}
}
