/*
 * Updates the download progress dialog's text, and does nothing when no progress dialog exists
 * yet.
 */
package com.renbetix.ads;

class SetMessageRunnable implements Runnable {
	final PromoActivity activity;
	final String message;

	SetMessageRunnable(PromoActivity owner, String message) {
		activity = owner;
		this.message = message;
	}

	public void run() {
		if (activity.mProgressDialog != null) activity.mProgressDialog.setMessage(message);
	}
}
