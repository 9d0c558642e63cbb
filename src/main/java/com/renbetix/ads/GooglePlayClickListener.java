/*
 * Dialog button handler that opens the app store's details page for the package the market URI
 * names; startActivity throws if no app can take that URI.
 */
package com.renbetix.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class GooglePlayClickListener implements DialogInterface.OnClickListener {
	final PromoActivity activity;

	GooglePlayClickListener(PromoActivity owner) {
		activity = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.adobe.flashplayer")));
	}
}
