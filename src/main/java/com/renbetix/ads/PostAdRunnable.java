package com.renbetix.ads;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.util.toolkit.AppUtils;

/**
 * Shows a banner for the promo config's ad between the buttons and the list, in place of an earlier one.
 */
class PostAdRunnable implements Runnable {
	final PromoActivity activity;
	final String adid, adid2;

	/** Only the ad ids are used: adid, or adid2 when adid is empty. */
	PostAdRunnable(PromoActivity owner, String type, String view, String adid, String adid2, String test) {
		activity = owner;
		this.adid = adid;
		this.adid2 = adid2;
	}

	public void run() {
		// Posts itself again to the UI thread, since views may only be changed there.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(this);
			return;
		}
		if (activity.adlayout == null) {
			activity.adlayout = new LinearLayout(activity);
			// The RelativeLayout rules place this layout, id 19, below the view with id 18.
			activity.adlayout.setId(19);
			activity.adlayout.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, 18);
			activity.mainlayout.addView(activity.adlayout, params);
			// The list's parent is then moved below 19, so the banner sits between the buttons and
			// the list.
			View list = (View) activity.expendlayout.getParent();
			((RelativeLayout.LayoutParams) list.getLayoutParams()).addRule(RelativeLayout.BELOW, 19);
		}
		if (activity.adView != null) activity.adView.destroy();
		activity.adView = new AdView(activity, AdSize.BANNER, AppUtils.isNullOrEmpty(adid) ? adid2 : adid);
		activity.adView.loadAd(new AdRequest());
		activity.adlayout.removeAllViews();
		activity.adlayout.addView(activity.adView);
	}
}
