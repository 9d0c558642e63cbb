package com.renbetix.ads;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.util.toolkit.AppUtils;

class ExitMarketListener implements DialogInterface.OnClickListener{
	
	final GameActivity activity;
	ExitMarketListener(GameActivity owner){
		activity = owner;
	}
	
	/**
	 * "More" in the quit prompt brings back the controls and ads, the same as "No", then opens
	 * market_name as a URI.
	 */
	public void onClick(DialogInterface dialog, int which){			
			activity.dpadControl(true);			
			if (GameActivity.adWindow != null) {
				GameActivity.adWindow.dismiss();
				GameActivity.adWindow.refresh();
			}
			// With no market name set, this button only closes the prompt.
			if (!AppUtils.isNullOrEmpty(GameActivity.market_name)) {
				 Uri marketUri = Uri.parse(GameActivity.market_name);
				 Intent intent = new Intent(Intent.ACTION_VIEW,marketUri);
				 activity.startActivity(intent);
			}
	}
}
