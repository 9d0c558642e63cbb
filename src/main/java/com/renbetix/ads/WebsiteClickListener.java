/*
 * Dialog button handler that opens the launcher's more_url with ACTION_VIEW, reading the field at
 * click time, not at construction.
 */
package com.renbetix.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class WebsiteClickListener implements DialogInterface.OnClickListener {
	final PromoActivity activity;

	WebsiteClickListener(PromoActivity owner) {
		activity = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.more_url)));
	}
}
