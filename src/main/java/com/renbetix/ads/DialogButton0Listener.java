package com.renbetix.ads;

import android.view.View;

class DialogButton0Listener implements View.OnClickListener {

	final LoadingDialog dialog;
	
	DialogButton0Listener(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The listener gets a null dialog and the fixed index 0, so it must not rely on the dialog
		// argument.
		if(dialog.positiveListener != null) dialog.positiveListener.onClick(null, 0);
		dialog.cancel();
		dialog.hide();
	}
}
