package com.renbetix.ads;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * Replaces whatever ad the dialog holds with a newly loaded medium-rectangle ad. It touches views,
 * so it has to run on the UI thread.
 */
class AdRefreshTask implements Runnable {

	final LoadingDialog dialog;
	
	AdRefreshTask(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		// The old AdView is destroyed before its reference is overwritten, so the dialog never
		// holds two live ads.
		if (dialog.adView != null) dialog.adView.destroy();
        dialog.adView = new AdView(dialog.activity, AdSize.IAB_MRECT, dialog.adId);
        AdRequest adRequest = new AdRequest();
		dialog.adView.loadAd(adRequest);
        // The layout is emptied first, so it always shows exactly the one new ad view.
        dialog.adLayout.removeAllViews();
        dialog.adLayout.addView(dialog.adView);
	}
}
