/*
 * Screenshot run rather than an assertion test: it follows the app from the manifest's launcher
 * through the promo list into the game, waiting on visible state before each shot. The HTTP server
 * is stopped in finally, so a failed wait still frees port 8765 for the next run.
 */
package com.renbetix.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import com.sun.net.httpserver.HttpServer;
import server.ConfigServer;

import static com.renbetix.ads.Fixture.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher that the manifest names, with ConfigServer on 127.0.0.1:8765, then Play Now
 * into the game; one PNG a screen under target/screens/. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		HttpServer server = ConfigServer.start(8765, new File("stubs/server/files"));
		try {
			Context app = RuntimeEnvironment.getApplication();
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			// The activity class comes from the launch intent rather than a literal, so the run
			// follows whatever the manifest names; the next line's cast to PromoActivity still
			// needs that class to be one.
			Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity launcher = Robolectric.buildActivity(main, launch).setup().get();
			// The served promo file must produce three rows before the first shot.
			waitFor(() -> ((PromoActivity) launcher).expendlayout.getChildCount() == 3);
			save("launcher", launcher, ShadowDialog.getLatestDialog(), null);

			// Clicking the view with id 2185 records a start intent, which is then used to build
			// GameActivity so its extras carry over.
			launcher.findViewById(2185).performClick();
			Intent play = shadowOf(launcher).getNextStartedActivity();
			GameActivity game = Robolectric.buildActivity(GameActivity.class, play).setup().get();
			// The loading shot waits for step to reach 3 and for the dialog's ad view; the last
			// shot waits for isInit.
			waitFor(() -> game.step >= 3 && game.mingDialog.adView != null);
			save("game-loading", game, game.mingDialog, null);
			waitFor(() -> game.isInit);
			save("game", game, null, game.gamePad);
		} finally {
			server.stop(0);
		}
	}

	/** The activity's window, a shown dialog over it (dimmed behind, centred) and the pad overlay. */
	static void save(String name, Activity activity, Dialog dialog, View overlay) throws Exception {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		if (dialog != null && dialog.isShowing()) {
			View window = dialog.getWindow().getDecorView();
			// dimAmount scaled to 0..255 and shifted into the alpha byte gives translucent black;
			// for example 0.6 gives 153, so 0x99000000.
			canvas.drawColor((int) (dialog.getWindow().getAttributes().dimAmount * 255) << 24);
			canvas.save();
			// The dialog is centred: a 1080 px wide decor and an 800 px window give a 140 px
			// offset; save and restore keep this shift from reaching the overlay.
			canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			canvas.restore();
		}
		if (overlay != null) overlay.draw(canvas);
		File file = new File("target/screens/" + name + ".png");
		// mkdirs creates target/screens on a first run, when it does not exist yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen: " + file.getAbsolutePath());
	}
}
