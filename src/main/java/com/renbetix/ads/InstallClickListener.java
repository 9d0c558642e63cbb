package com.renbetix.ads;

/**
 * The same download and install as DownloadClickListener, from the launcher's more_url.
 */
class InstallClickListener extends DownloadClickListener {

	InstallClickListener(PromoActivity owner) {
		super(owner);
	}

	@Override
	String url() {
		// Called on the download thread, so more_url must be set before the click.
		return activity.more_url;
	}
}
