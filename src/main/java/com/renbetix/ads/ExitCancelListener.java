package com.renbetix.ads;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener{
		
	final GameActivity activity;
	ExitCancelListener(GameActivity owner){
		activity = owner;
	}
	
	/**
	 * "No" in the quit prompt brings back the gamepad and the ad window that exit() hid.
	 */
	public void onClick(DialogInterface dialog, int which){			
			activity.dpadControl(true);			
			if (GameActivity.adWindow != null) {
				GameActivity.adWindow.dismiss();
				GameActivity.adWindow.refresh();
			}
	}
	
}
