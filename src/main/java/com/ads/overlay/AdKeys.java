package com.ads.overlay;

/**
 * The names the game config uses.
 */
public class AdKeys {
	public static final String appKey = "app";
	public static final String nameKey = "name";
	/**
	 * The entry whose ADMOB_ID gives the loading dialog its banner id.
	 */
	public static final String admobDialogKey = "admob_dialog";
	public static final String confKey = "conf";
}
