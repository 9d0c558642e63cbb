package com.renbetix.ads;

import android.view.View;

class DialogButton1Listener implements View.OnClickListener {

	final LoadingDialog dialog;
	
	DialogButton1Listener(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The listener gets a null dialog and the fixed index 1. Cancel and hide follow even
		// without a listener.
		if(dialog.neutralListener != null) dialog.neutralListener.onClick(null, 1);
		dialog.cancel();
		dialog.hide();
	}
}
