/*
 * Dialog button handler that finishes the owning GameActivity when its button is pressed, whatever
 * the button's index.
 */
package com.renbetix.ads;

import android.content.DialogInterface;

class ExitClickListener2 implements DialogInterface.OnClickListener {

	final GameActivity activity;
	ExitClickListener2(GameActivity owner) {
		activity = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
