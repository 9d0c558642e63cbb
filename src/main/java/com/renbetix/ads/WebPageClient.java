package com.renbetix.ads;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sends the links that the game page opens to the browser; the game page stays.
 */
class WebPageClient extends WebViewClient {
	final GameActivity activity;

	WebPageClient(GameActivity owner) {
		activity = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true keeps the WebView from loading the link itself; a failed start is only
		// printed.
		return true;
	}
}
