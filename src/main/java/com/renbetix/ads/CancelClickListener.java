/*
 * Dialog button handler that closes the dialog it belongs to and does nothing else.
 */
package com.renbetix.ads;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final PromoActivity activity;

	CancelClickListener(PromoActivity owner) {
		activity = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
