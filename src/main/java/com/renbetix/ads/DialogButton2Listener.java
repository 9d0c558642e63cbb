package com.renbetix.ads;

import android.view.View;

class DialogButton2Listener implements View.OnClickListener {

	final LoadingDialog dialog;
	
	DialogButton2Listener(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The listener gets a null dialog and the fixed index 2. Cancel and hide follow even
		// without a listener.
		if(dialog.negativeListener != null) dialog.negativeListener.onClick(null, 2);
		dialog.cancel();
		dialog.hide();
	}
}
