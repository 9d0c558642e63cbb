package com.renbetix.ads;

import android.content.DialogInterface;

/**
 * "No" on the exit dialog: the dialog closes itself, nothing more.
 */
class DismissClickListener implements DialogInterface.OnClickListener {
	/**
	 * Kept like the other listeners; this onClick never reads it.
	 */
	final PromoActivity activity;

	DismissClickListener(PromoActivity owner) {
		activity = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
