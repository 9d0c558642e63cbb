package com.renbetix.ads;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ads.overlay.AdManager;

import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import server.ConfigServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The server the manifest names (ConfigServer on 127.0.0.1:8765) over a folder that tests fill, and waits. */
public class Fixture {
	static final File files = new File("target/served");
	static boolean started;

	/** Serves content under name, or nothing under name for null; resets the app's shared state. */
	public static void serve(String name, String content) throws Exception {
		if (!started) {
			files.mkdirs();
			try {
				// Started once per JVM; a BindException means the port is already served.
				ConfigServer.start(8765, files);
			} catch (BindException e) {
				// the server of a test sandbox that ran before, over the same folder
			}
			started = true;
		}
		File file = new File(files, name);
		// Deleting the file leaves nothing served under name.
		if (content == null) file.delete();
		else Files.write(file.toPath(), content.getBytes());
		// Static state outlives each activity, so it is reset here for every test.
		PromoActivity.isLoad = false;
		GameActivity.adWindow = null;
		GameActivity.market_name = null;
		AdManager.skipLoading = AdManager.finishOnDismiss = false;
		AdManager.hasScale = true;
	}

	/** Runs the main looper until condition holds, at most 30 seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 1500 rounds of a 20 ms sleep make the 30 seconds; idling runs posted UI work,
		// runOnUiThread included.
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The first view under root, root included, that shows text. */
	public static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
		// Depth-first, in child order, so the first match is the topmost one.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}
}
