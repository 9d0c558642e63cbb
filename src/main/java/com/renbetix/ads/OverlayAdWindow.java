package com.renbetix.ads;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.util.toolkit.AppUtils;

/**
 * The in-game banner, in the activity's ad_layout at the top of the game.
 */
class OverlayAdWindow {
	final GameActivity activity;
	AdView adView;

	OverlayAdWindow(GameActivity owner) {
		activity = owner;
	}

	/** Shows a banner for the ad id that the game config gave, or hides ad_layout when there is none. */
	void refresh() {
		if (AppUtils.isNullOrEmpty(activity.mingDialog.adId)) {
			activity.ad_layout.setVisibility(View.GONE);
			return;
		}
		// A new view on every call; dismiss() stops and destroys only the latest one.
		adView = new AdView(activity, AdSize.BANNER, activity.mingDialog.adId);
		adView.loadAd(new AdRequest());
		// Clears any earlier banner so the layout holds just this one.
		activity.ad_layout.removeAllViews();
		activity.ad_layout.addView(adView);
		// Wrap content at the top centre, so the banner covers only its own strip of the game.
		activity.ad_layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		activity.ad_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Also works when no banner was made; it still empties and hides the layout.
	 */
	void dismiss() {
		if (adView != null) {
			adView.stopLoading();
			adView.destroy();
			adView = null;
		}
		activity.ad_layout.removeAllViews();
		activity.ad_layout.setVisibility(View.GONE);
	}
}
