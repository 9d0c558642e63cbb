/*
 * View click handler that starts GameActivity; unlike SetLayoutRunnable it leaves the launcher
 * running underneath.
 */
package com.renbetix.ads;

import android.content.Intent;
import android.view.View;

class StartGameClickListener implements View.OnClickListener {
	final PromoActivity activity;

	StartGameClickListener(PromoActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GameActivity.class));
	}
}
