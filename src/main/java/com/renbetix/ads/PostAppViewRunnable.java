package com.renbetix.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;

import com.util.toolkit.AppUtils;

import java.util.Random;

/**
 * Downloads an app's icon on its own thread, then adds the app's row to the list on the UI thread.
 * A click on the row opens the app's url.
 */
class PostAppViewRunnable implements Runnable, View.OnClickListener {
	final PromoActivity activity;
	final String icon, name, desc, url;
	Bitmap bitmap;

	PostAppViewRunnable(PromoActivity owner, String icon, String name, String desc, String url) {
		activity = owner;
		this.icon = icon;
		this.name = name;
		this.desc = desc;
		this.url = url;
	}

	public void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			// Runs twice: first off the UI thread to fetch the icon, then on it to add the row.
			byte[] data = AppUtils.isNullOrEmpty(icon) ? null : AppUtils.downloadUrl(icon, false);
			if (data != null) bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			activity.runOnUiThread(this);
			return;
		}
		// nextInt(5678) gives 0 to 5677, so the count runs from 5678 to 11355.
		String votes = (Math.abs(new Random().nextInt(5678)) + 5678) + " downloads";
		// The child count mod 2 alternates 0 and 1 from row to row.
		activity.expendlayout.addView(PromoActivity.getAppView(activity, bitmap, desc, name, votes,
				activity.expendlayout.getChildCount() % 2, this));
	}

	public void onClick(View v) {
		activity.doMore(url);
	}
}
