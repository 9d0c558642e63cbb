package com.renbetix.ads;

import android.content.Intent;
import android.os.Looper;

/**
 * Shows the loading view, starts the game and finishes the launcher.
 */
class SetLayoutRunnable implements Runnable {
	final PromoActivity activity;

	SetLayoutRunnable(PromoActivity owner) {
		activity = owner;
	}

	public void run() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(this);
			return;
		}
		activity.setContentView(PromoActivity.getloadingView(activity));
		activity.startActivity(new Intent(activity, GameActivity.class));
		// Finishing keeps the launcher out of the back stack, so Back from the game does not
		// return here.
		activity.finish();
	}
}
