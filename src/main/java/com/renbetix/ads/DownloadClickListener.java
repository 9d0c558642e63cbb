/*
 * On a dialog click, shows a progress dialog on the PromoActivity and starts a thread that streams
 * url() into a file on external storage, showing the percent done through activity.setText, then
 * dismisses the dialog and passes the file's path to activity.install; a subclass changes only
 * url().
 */
package com.renbetix.ads;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import com.riose.funcookingpizzas.game.v2442.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.net.URL;

/**
 * Downloads the Flash Player installer to external storage with its progress shown, then installs it.
 */
class DownloadClickListener implements DialogInterface.OnClickListener, Runnable {
	final PromoActivity activity;

	DownloadClickListener(PromoActivity owner) {
		activity = owner;
	}

	String url() {
		return activity.getString(R.string.flash_player_url);
	}

	/**
	 * mProgressDialog is set before the thread starts because run() dismisses it whether the
	 * download succeeds or fails.
	 */
	public void onClick(DialogInterface dialog, int which) {
		activity.mProgressDialog = new ProgressDialog(activity);
		activity.mProgressDialog.setMessage("0%");
		activity.mProgressDialog.show();
		new Thread(this).start();
	}

	public void run() {
		try {
			String url = url();
			URLConnection conn = new URL(url).openConnection();
			int total = conn.getContentLength();
			File file = new File(Environment.getExternalStorageDirectory(), Uri.parse(url).getLastPathSegment());
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[PromoActivity.BUFFER_SIZE];
			int done = 0;
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				done += n;
				// Skipped when the length is unknown (-1); 512 of 2048 bytes shows 25%.
				if (total > 0) activity.setText(done * 100 / total + "%");
			}
			out.close();
			in.close();
			activity.mProgressDialog.dismiss();
			activity.install(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			activity.mProgressDialog.dismiss();
		}
	}
}
