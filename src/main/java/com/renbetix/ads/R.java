package com.renbetix.ads;

import android.app.Activity;
import android.os.Environment;

import com.util.toolkit.AppUtils;

import java.io.IOException;

/**
 * The game that ships in the assets.
 */
public class R {
	/** Copies asset game.swf to external storage's flash folder and returns the copy's path. */
	public static String extractGame(Activity activity) throws IOException {
		String path = Environment.getExternalStorageDirectory() + "/flash/game.swf";
		AppUtils.writeBytesToFile(path, AppUtils.readAllBytes(activity.getAssets().open("game.swf")));
		return path;
	}
}
