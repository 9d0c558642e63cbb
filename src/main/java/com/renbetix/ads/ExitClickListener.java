/*
 * Dialog button handler that finishes the owning PromoActivity, whichever button of whichever
 * dialog it is attached to.
 */
package com.renbetix.ads;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	final PromoActivity activity;

	ExitClickListener(PromoActivity owner) {
		activity = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
