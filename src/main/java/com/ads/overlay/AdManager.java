package com.ads.overlay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The ad state the screens share, and the servers named in the manifest.
 */
public class AdManager {
	public static boolean debugMode;
	/** Whether the game pad gets its scale button. */
	public static boolean hasScale = true;
	/** Set to end the game's loading wait at once. */
	public static boolean skipLoading;
	public static boolean finishOnDismiss;
	/** Runs of the game and of the launcher, as game_time.db and shell_time.db count them. */
	public static int gameRunCount;
	public static int shellRunCount;
	public static int shownCount;
	public static String adHost;
	public static String confHost;

	/** Reads the servers from the manifest's meta-data ad_host and conf_host. */
	public static void init(Activity activity) {
		try {
			// GET_META_DATA is needed, or the returned info carries no metaData bundle.
			Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// A missing entry leaves its host null; a missing bundle throws here and is only
			// printed, leaving both hosts as they were.
			adHost = metaData.getString("ad_host");
			confHost = metaData.getString("conf_host");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
