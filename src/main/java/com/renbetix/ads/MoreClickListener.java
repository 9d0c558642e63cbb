/*
 * View click handler that gives the launcher's more_url, read at click time, to
 * PromoActivity.doMore.
 */
package com.renbetix.ads;

import android.view.View;

class MoreClickListener implements View.OnClickListener {
	final PromoActivity activity;

	MoreClickListener(PromoActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.doMore(activity.more_url);
	}
}
