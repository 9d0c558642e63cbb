package com.renbetix.ads;

class AdStopTask implements Runnable {

	final LoadingDialog dialog;
	
	AdStopTask(LoadingDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		// Does nothing when no ad is held, so a second run is a no-op.
		if (dialog.adView != null) {
			dialog.adView.stopLoading();
			dialog.adView.destroy();
			dialog.adLayout.removeAllViews();
			// Cleared so that a later refresh does not destroy the same view again.
			dialog.adView = null;
		}
	}
}
