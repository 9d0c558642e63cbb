/*
 * Robolectric tests for GameActivity, its game pad, loading dialog and helpers, run against the
 * local config server that Fixture starts. Most tests serve a game.xml config, or remove it, then
 * build a Host activity with setup() and wait on the main looper for the background work to
 * finish; loaded() also forces the loading to its end so the pad and in-game banner appear.
 * destroy() runs after each test so the next builds a fresh activity, while Fixture.serve resets
 * the static fields the activities share.
 */
package com.renbetix.ads;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.a.a.gamepad.DpadWidget;
import com.a.a.gamepad.LabelButton;
import com.a.a.gamepad.MotionCompat;
import com.ads.overlay.AdManager;
import com.google.ads.AdView;
import com.renbetix.ads.media.Resources;
import com.util.toolkit.XmlNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import static com.renbetix.ads.Fixture.serve;
import static com.renbetix.ads.Fixture.waitFor;
import static com.renbetix.ads.Fixture.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	/**
	 * The admob_dialog entry gives the ad id ad1 for the loading dialog's banner; the conf entry's
	 * 0 values keep the loading wait and the scale button, which the -1 test turns off.
	 */
	static final String ADMOB = "<config><app name='admob_dialog' ADMOB_ID='ad1'/><app name='conf' rect_ad='0' scale='0'/></config>";

	/** The game as a pad host that notes the keys and touches it is handed. */
	public static class Host extends GameActivity {
		/**
		 * Each entry is "down N" or "up N" with the key code, in dispatch order, so a whole
		 * sequence can be compared as one string.
		 */
		List<String> keys = new ArrayList<String>();
		/**
		 * touch() calls the pad directly, so this only grows when the pad hands a touch on to the
		 * activity.
		 */
		int touches;

		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			keys.add((event.getAction() == KeyEvent.ACTION_DOWN ? "down " : "up ") + event.getKeyCode());
			return super.dispatchKeyEvent(event);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent event) {
			touches++;
			return super.dispatchTouchEvent(event);
		}
	}

	/**
	 * Kept so destroy() can tear down whichever activity the test built last.
	 */
	ActivityController<Host> controller;

	/**
	 * Serves the config as game.xml, or deletes it for null, then creates, starts and resumes a
	 * Host; setup() returns before any download finishes.
	 */
	Host start(String config) throws Exception {
		serve("game.xml", config);
		controller = Robolectric.buildActivity(Host.class).setup();
		return controller.get();
	}

	/**
	 * Waits until backup.db exists in the files folder and the loading dialog shows its banner,
	 * then sets step to total and calls run() once so the loading ends at once, and waits for
	 * isInit.
	 */
	Host loaded(String config) throws Exception {
		Host g = start(config);
		waitFor(() -> new File(g.getFilesDir(), "backup.db").exists() && g.mingDialog.adView != null);
		g.step = g.total;
		g.run();
		waitFor(() -> g.isInit);
		return g;
	}

	/**
	 * Pause, stop, destroy in lifecycle order; also called inside tests to end one activity before
	 * building another.
	 */
	@After
	public void destroy() {
		if (controller != null) controller.pause().stop().destroy();
	}

	/**
	 * The always-true condition just idles the main looper once, so posted view changes land
	 * before isAttachedToWindow is read.
	 */
	boolean padShown(GameActivity g) throws Exception {
		waitFor(() -> true);
		return g.gamePad.isAttachedToWindow();
	}

	@Test
	public void startWritesThePageAndLoadsWithTheConfig() throws Exception {
		Host g = start(ADMOB);
		// The page is written to the app's files folder, the game to the flash folder on external
		// storage.
		String flash = Environment.getExternalStorageDirectory() + "/flash/", page = g.getFilesDir() + "/flash/ming.html";
		String html = new String(Files.readAllBytes(new File(page).toPath()));
		// The embed points at the game.swf copy and is sized to the 320 by 470 screen Robolectric
		// emulates by default.
		assertTrue(html.contains("src=\"file://" + flash + "game.swf\" type=\"application/x-shockwave-flash\" width=\"320\" height=\"470\""));
		// No $( placeholder may be left unfilled in the page.
		assertTrue(html.contains("resize(320, 470)") && html.contains("resize(213, 420)") && !html.contains("$("));
		assertEquals("file://" + page, shadowOf(g.web).getLastLoadedUrl());
		// game_time.db holds the run count in angle brackets, so the first run writes <1>.
		assertEquals("<1>", new String(Files.readAllBytes(g.getFileStreamPath("game_time.db").toPath())));
		// One run() call moves the loading on a step; the dialog then shows 8% padded to five
		// characters.
		g.run();
		waitFor(() -> g.mingDialog.messageView.getText().toString().equals("   8%"));
		waitFor(() -> g.mingDialog.adView != null);
		// The loading banner sits in the dialog's own adLayout, not in the activity's ad_layout.
		assertSame(g.mingDialog.adLayout, g.mingDialog.adView.getParent());
		assertTrue(g.mingDialog.isShowing());
		destroy();

		// With game.xml deleted, the second run can only get ad1 from what the first run stored,
		// and the run count goes to 2.
		Host again = start(null);
		waitFor(() -> again.mingDialog.adView != null);
		assertEquals("ad1", again.mingDialog.adId);
		assertEquals(2, AdManager.gameRunCount);
	}

	@Test
	public void rectAdMinusOneSkipsTheWaitAndScaleMinusOneTheScaleButton() throws Exception {
		// rect_ad -1 lets isInit come without the test forcing step; scale -1 leaves no scale
		// button, so a touch at its spot (92, 84) reaches the activity.
		Host g = start("<config><app name='conf' rect_ad='-1' scale='-1'/></config>");
		waitFor(() -> g.isInit);
		touch(g, MotionEvent.ACTION_DOWN, 92, 84);
		assertEquals(1, g.touches);
		// No admob_dialog entry means no ad id, so refresh() keeps the in-game banner hidden.
		assertEquals(View.GONE, g.ad_layout.getVisibility());
	}

	@Test
	public void afterLoadingThePadAndBannerShow() throws Exception {
		// A first loaded run is ended before the one the assertions check, so they hold when state
		// from an earlier run exists.
		loaded(ADMOB);
		destroy();
		Host g = loaded(ADMOB);
		assertTrue(padShown(g));
		assertFalse(g.mingDialog.isShowing());
		assertTrue(g.ad_layout.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, g.ad_layout.getVisibility());
		// refresh() gives ad_layout WRAP_CONTENT params, replacing the height it had before.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, g.ad_layout.getLayoutParams().height);
	}

	/**
	 * Bypasses the activity and calls the pad's onTouchEvent, so Host.touches counts only what the
	 * pad passes on.
	 */
	static void touch(Host g, int action, int x, int y) {
		g.gamePad.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Draws only the pad into a blank 320 by 470 bitmap and returns the pixel's alpha, 0 where the
	 * pad drew nothing.
	 */
	static int alpha(GameActivity g, int x, int y) {
		Bitmap frame = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		g.gamePad.draw(new Canvas(frame));
		return frame.getPixel(x, y) >>> 24;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void padSendsKeysAndLightsWhatIsPressed() throws Exception {
		Host g = loaded(ADMOB);
		// (70, 358) lies on the d-pad's up arm; 0x88 is its idle alpha.
		assertEquals(0x88, alpha(g, 70, 358));
		// The press at (70, 345) sends key 19 once; the move inside the same arm keeps it lit at
		// 0xdd without a second down.
		touch(g, MotionEvent.ACTION_DOWN, 70, 345);
		touch(g, MotionEvent.ACTION_MOVE, 70, 346);
		assertEquals(0xdd, alpha(g, 70, 358));
		touch(g, MotionEvent.ACTION_UP, 70, 345);
		assertEquals(0x88, alpha(g, 70, 358));
		// Down and up on the down, left and right arms, then the A button.
		for (int[] p : new int[][] { { 70, 455 }, { 15, 400 }, { 125, 400 }, { 280, 430 } }) {
			touch(g, MotionEvent.ACTION_DOWN, p[0], p[1]);
			touch(g, MotionEvent.ACTION_UP, p[0], p[1]);
		}
		// DPAD up 19, down 20, left 21, right 22; A 29
		assertEquals("[down 19, up 19, down 20, up 20, down 21, up 21, down 22, up 22, down 29, up 29]", g.keys.toString());

		// A press at (160, 435) lights the pad there, yet the key count stays at 10.
		touch(g, MotionEvent.ACTION_DOWN, 160, 435);
		assertEquals(0xdd, alpha(g, 140, 435));
		touch(g, MotionEvent.ACTION_UP, 160, 435);
		assertEquals(10, g.keys.size());

		// The scale button toggles: its first press loads javascript:scale(), the next
		// javascript:full().
		touch(g, MotionEvent.ACTION_DOWN, 92, 84);
		assertEquals("javascript:scale()", shadowOf(g.web).getLastLoadedUrl());
		touch(g, MotionEvent.ACTION_UP, 92, 84);
		touch(g, MotionEvent.ACTION_DOWN, 92, 84);
		assertEquals("javascript:full()", shadowOf(g.web).getLastLoadedUrl());

		// A touch on no widget is passed on to the activity.
		touch(g, MotionEvent.ACTION_DOWN, 160, 200);
		assertEquals(1, g.touches);
		// A tap at (34, 84) turns the pad off: it draws nothing at (140, 435), the A spot sends no
		// key, and touches reaches 4.
		touch(g, MotionEvent.ACTION_DOWN, 34, 84);
		touch(g, MotionEvent.ACTION_UP, 34, 84);
		touch(g, MotionEvent.ACTION_DOWN, 280, 430);
		assertEquals(0, alpha(g, 140, 435));
		assertEquals(10, g.keys.size());
		assertEquals(4, g.touches);
		// The same tap turns the pad back on, so the A spot sends key 29 again.
		touch(g, MotionEvent.ACTION_DOWN, 34, 84);
		touch(g, MotionEvent.ACTION_UP, 34, 84);
		touch(g, MotionEvent.ACTION_DOWN, 280, 430);
		assertEquals("down 29", g.keys.get(10));
		// a finger slid off the key still lets it go; a cancelled gesture lets go and presses nothing
		touch(g, MotionEvent.ACTION_MOVE, 160, 200);
		touch(g, MotionEvent.ACTION_UP, 160, 200);
		touch(g, MotionEvent.ACTION_DOWN, 280, 430);
		touch(g, MotionEvent.ACTION_CANCEL, 210, 360);
		// Each of the two presses gives exactly one down and one up.
		assertEquals("[down 29, up 29, down 29, up 29]", g.keys.subList(10, g.keys.size()).toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void widgetsDrawWhereTheyStandAndGiveTheClipBack() {
		// frame is the drawing target; image, filled opaque green, is the widgets' picture.
		Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), image = Bitmap.createBitmap(80, 20, Bitmap.Config.ARGB_8888);
		image.eraseColor(0xff00ff00);
		Canvas canvas = new Canvas(frame);
		LabelButton key = new LabelButton(20, 20);
		// A 20 by 20 key at (60, 60) covers (70, 70); enabled and not pressed, it draws there at
		// alpha 0x88.
		key.setPosition(60, 60);
		key.enable();
		key.setImage(image);
		key.draw(canvas, new Paint());
		assertEquals(0x88, frame.getPixel(70, 70) >>> 24);
		DpadWidget dpad = new DpadWidget(40, 40);
		dpad.enable();
		dpad.setImage(image);
		dpad.draw(canvas, new Paint());
		// After the d-pad draws, drawColor still fills the whole frame up to (99, 0), so the clip
		// it set has been restored.
		canvas.drawColor(0xffff0000);
		assertEquals(0xffff0000, frame.getPixel(99, 0));
	}

	@Test
	public void layoutValues() throws Exception {
		Host g = loaded(ADMOB);
		// On the 320 by 470 screen: center gives (320 - 50) / 2 = 135, topTo 470 - 70 = 400,
		// leftTo 320 - 70 = 250.
		assertEquals(135, g.gamePad.parseLayoutValue("center(screen_width,50)"));
		assertEquals(400, g.gamePad.parseLayoutValue("topTo(screen_height,70)"));
		assertEquals(250, g.gamePad.parseLayoutValue("leftTo(screen_width,70)"));
		assertEquals(68, g.gamePad.parseLayoutValue("rightTo(menu,10)"));
		// Offsets from widget a: 330 and 180 fit a at (250, 400), 70 above and to the left of it.
		assertEquals(330, g.gamePad.parseLayoutValue("topTo(a,70)"));
		assertEquals(180, g.gamePad.parseLayoutValue("leftTo(a,70)"));
		assertEquals(-25, g.gamePad.parseLayoutValue("center(a,50)"));
		// A plain number passes through; text that is not a whole number gives 0.
		assertEquals(42, g.gamePad.parseLayoutValue("42"));
		assertEquals(0, g.gamePad.parseLayoutValue("4x2"));
	}

	/**
	 * Clicks the view labelled button in the newest dialog, then idles the looper so its handler
	 * has run.
	 */
	void choose(String button) throws Exception {
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
		waitFor(() -> true);
	}

	@Test
	public void backOrMenuAsksToQuit() throws Exception {
		Host g = loaded(ADMOB);
		// market_name is static, so the test sets it directly; More should open exactly this URI.
		GameActivity.market_name = "market://search?q=pizza";
		// MENU opens the quit dialog, which hides the pad and banner until it closes.
		assertTrue(g.onKeyDown(KeyEvent.KEYCODE_MENU, null));
		assertFalse(padShown(g));
		assertEquals(View.GONE, g.ad_layout.getVisibility());
		// No closes the dialog and brings the pad and banner back.
		choose("No");
		assertTrue(padShown(g));
		assertEquals(View.VISIBLE, g.ad_layout.getVisibility());
		// BACK opens the same dialog.
		g.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		choose("More");
		assertEquals(GameActivity.market_name, shadowOf(g).getNextStartedActivity().getDataString());
		g.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		choose("Yes");
		assertTrue(g.isFinishing());
	}

	@Test
	public void pauseAndResume() throws Exception {
		Host g = start(ADMOB);
		// Pausing while loading hides the loading dialog and holds step; the 1300 ms sleep would
		// let a running countdown move it.
		controller.pause();
		assertFalse(g.mingDialog.isShowing());
		int step = g.step;
		Thread.sleep(1300);
		assertEquals(step, g.step);
		// Resume shows the dialog again and the countdown goes on.
		controller.resume();
		assertTrue(g.mingDialog.isShowing());
		waitFor(() -> g.step > step);

		// With step at total the countdown ends the loading by itself, without a run() call from
		// the test.
		g.step = g.total;
		waitFor(() -> g.isInit);
		// After loading, pause hides the pad and banner and resume restores both.
		controller.pause();
		assertFalse(padShown(g));
		assertEquals(View.GONE, g.ad_layout.getVisibility());
		controller.resume();
		assertTrue(padShown(g));
		assertEquals(View.VISIBLE, g.ad_layout.getVisibility());
	}

	@Test
	public void helpers() throws Exception {
		Host g = start(ADMOB);
		// install starts an intent typed as an Android package archive, with the file path as its
		// data.
		assertTrue(g.install("/sdcard/game.apk"));
		Intent install = shadowOf(g).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("/sdcard/game.apk", install.getData().getPath());
		// WebPageClient sends the link to another activity and returns true, so the web view stays
		// on ming.html.
		assertTrue(shadowOf(g.web).getWebViewClient().shouldOverrideUrlLoading(g.web, "http://127.0.0.1/link"));
		assertEquals("http://127.0.0.1/link", shadowOf(g).getNextStartedActivity().getDataString());
		assertTrue(shadowOf(g.web).getLastLoadedUrl().endsWith("/flash/ming.html"));
		// getMainClassFromApk reads the main class from the build's resources.ap_ package and
		// returns null for a file that is not one.
		assertEquals(PromoActivity.class.getName(), GameActivity.getMainClassFromApk("target/resources.ap_"));
		assertNull(GameActivity.getMainClassFromApk("pom.xml"));
		// Only checked not to throw.
		g.freeCPU();
	}

	@Test
	public void readSizeFromSwfHeaders() throws Exception {
		File dir = Files.createTempDirectory("swf").toFile();
		byte[] fws = Files.readAllBytes(new File("src/main/assets/game.swf").toPath());
		ByteArrayOutputStream cws = new ByteArrayOutputStream();
		// The CWS copy keeps bytes 3 to 7, the version and length, and deflates everything after
		// the 8-byte header, which is where readSize's Inflater starts.
		cws.write("CWS".getBytes());
		cws.write(fws, 3, 5);
		try (DeflaterOutputStream zip = new DeflaterOutputStream(cws)) {
			zip.write(fws, 8, fws.length - 8);
		}
		File plain = new File(dir, "plain.swf"), packed = new File(dir, "packed.swf"), text = new File(dir, "text.swf");
		Files.write(plain.toPath(), fws);
		Files.write(packed.toPath(), cws.toByteArray());
		// Its second and third bytes are not W and S, so readSize rejects it.
		Files.write(text.toPath(), "<html></html>".getBytes());
		// 480 by 320 pixels, since readSize divides the RECT's twip extents by 20.
		assertArrayEquals(new int[] { 480, 320 }, Resources.readSize(plain.getPath()));
		assertArrayEquals(new int[] { 480, 320 }, Resources.readSize(packed.getPath()));
		assertThrows(IOException.class, () -> Resources.readSize(text.getPath()));
	}

	@Test
	public void loadingDialogButtonsContentAndAd() throws Exception {
		LoadingDialog d = new LoadingDialog(Robolectric.buildActivity(Activity.class).setup().get());
		List<Integer> clicks = new ArrayList<Integer>();
		d.setPositiveButton("Go", (dialog, which) -> clicks.add(which));
		// A null listener hides its button; a set listener shows it.
		d.setNeutralButton("Wait", null);
		d.setNegativeButton("Stop", (dialog, which) -> clicks.add(which));
		assertEquals(View.VISIBLE, d.positiveButton.getVisibility());
		assertEquals(View.GONE, d.neutralButton.getVisibility());
		d.show();
		// Positive closes the dialog and reports 0, negative reports 2: the dialog's own indexes,
		// not DialogInterface's negative button constants.
		d.positiveButton.performClick();
		assertFalse(d.isShowing());
		d.show();
		d.negativeButton.performClick();
		assertEquals("[0, 2]", clicks.toString());
		View content = new View(d.activity);
		// setContent puts the view inside contentContainer.
		d.setContent(content);
		assertSame(d.contentContainer, content.getParent());

		// processNode takes the banner id from admob_dialog's ADMOB_ID; onLoadFinished removes the
		// banner and empties adLayout.
		d.processNode(XmlNode.parse("<config><app name='admob_dialog' ADMOB_ID='ad9'/></config>"));
		waitFor(() -> d.adView != null);
		d.onLoadFinished();
		waitFor(() -> d.adView == null);
		assertEquals(0, d.adLayout.getChildCount());
	}

	/**
	 * Pointer coordinates with a touch size of 0.5, for building multi-pointer events.
	 */
	static MotionEvent.PointerCoords at(float x, float y) {
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = x;
		c.y = y;
		c.size = 0.5f;
		return c;
	}

	@Test
	public void motionCompatAnswers() {
		// Two pointers with ids 3 and 7 at (1, 2) and (30, 40), so index 1 maps to id 7.
		MotionEvent two = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, new int[] { 3, 7 },
				new MotionEvent.PointerCoords[] { at(1, 2), at(30, 40) }, 0, 1, 1, 0, 0, 0, 0);
		assertEquals(2, MotionCompat.pointerCount(two));
		assertEquals(7, MotionCompat.pointerId(two, 1));
		assertEquals(1, MotionCompat.pointerIndex(two, 7));
		assertEquals(30, MotionCompat.pointerX(two, 1), 0);
		assertEquals(40, MotionCompat.pointerY(two, 1), 0);
		assertEquals(0.5f, MotionCompat.pointerSize(two, 1), 0);

		// Robolectric's shadow adapter lets the test switch Bluetooth on and off and set its scan
		// mode.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		assertTrue(MotionCompat.hasBluetooth());
		shadowOf(adapter).setEnabled(false);
		assertFalse(MotionCompat.isBluetoothEnabled());
		shadowOf(adapter).setEnabled(true);
		assertTrue(MotionCompat.isBluetoothEnabled());
		shadowOf(adapter).setScanMode(BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE);
		assertTrue(MotionCompat.isBluetoothDiscoverable());

		Context context = RuntimeEnvironment.getApplication();
		// Multitouch follows the package manager's system feature flag.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, false);
		assertFalse(MotionCompat.hasMultitouch(context));
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		assertTrue(MotionCompat.hasMultitouch(context));
	}
}
