/*
 * Robolectric tests that drive PromoActivity against content published with the Fixture helpers.
 * Each test serves a promo body and an icon, builds the activity through setup, and then checks
 * views, started intents, dialogs and static fields such as AdManager.shellRunCount and
 * GameActivity.market_name. Work that finishes after setup is awaited with waitFor before any
 * assertion, so each test keeps the order serve, launch, wait, assert. Dialog steps read
 * ShadowAlertDialog.getLatestAlertDialog right after the call that opens the dialog, so they act
 * on the newest one.
 */
package com.renbetix.ads;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.ads.overlay.AdManager;
import com.google.ads.AdView;
import com.riose.funcookingpizzas.game.v2442.R;
import com.util.toolkit.XmlNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static com.renbetix.ads.Fixture.serve;
import static com.renbetix.ads.Fixture.waitFor;
import static com.renbetix.ads.Fixture.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoActivityTest {
	/**
	 * One app entry; promoConfigFillsTheScreen puts it in twice to expect two rows, and its url
	 * attribute is what a click on a row must start.
	 */
	static final String APP = "<app name='Cake Shop' icon='http://127.0.0.1:8765/icon.png' desc='Cooking' url='market://details?id=cake' />";

	/**
	 * Both files are served before setup so they are in place when the activity reads them;
	 * ISO-8859-1 maps every byte to exactly one char, so no byte of the PNG is lost in the String.
	 */
	PromoActivity launch(String promo) throws Exception {
		serve("promo.xml", promo);
		serve("icon.png", new String(Files.readAllBytes(new File("stubs/server/files/icon1.png").toPath()), "ISO-8859-1"));
		return Robolectric.buildActivity(PromoActivity.class).setup().get();
	}

	/**
	 * The always-true condition lets waitFor return on its first check; it is called only for what
	 * waitFor does around that check, giving the click's follow-up work a turn before the caller
	 * asserts.
	 */
	static void press(AlertDialog dialog, int which) throws Exception {
		dialog.getButton(which).performClick();
		waitFor(() -> true);
	}

	@Test
	public void opensWithHeaderAndButtonsAndCountsRuns() throws Exception {
		// A null promo leaves only the fixed header and the two buttons to check.
		PromoActivity a = launch(null);
		View root = a.mainlayout;
		for (String text : new String[] { "Fun Cooking Pizzas", "free", "Play Now", "More Games" })
			assertNotNull(text, withText(root, text));
		// The cast fails the test unless the root of the inflated layout is a RatingBar, and it
		// must show at least one star.
		assertTrue(((RatingBar) a.getLayoutInflater().inflate(LayoutIds.LAYOUT_ID, null)).getNumStars() > 0);
		assertEquals("<1>", new String(Files.readAllBytes(a.getFileStreamPath("shell_time.db").toPath())));
		// A second build must raise the run count from 1 to 2, matching the counter written to
		// shell_time.db above.
		Robolectric.buildActivity(PromoActivity.class).setup();
		assertEquals(2, AdManager.shellRunCount);
		assertEquals("http://127.0.0.1:8765/promo.xml", AdManager.confHost);
	}

	@Test
	public void flashDialogDownloadsAndInstallsThePlayer() throws Exception {
		serve("flashplayer.apk", "installer");
		PromoActivity a = launch(null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The neutral button starts the download, so the test waits until an activity start has
		// been recorded.
		press(dialog, AlertDialog.BUTTON_NEUTRAL);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at a file whose content equals the served body, so the whole
		// download was written.
		assertEquals("installer", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath())));
		assertFalse(a.mProgressDialog.isShowing());
		assertEquals("100%", shadowOf(a.mProgressDialog).getMessage().toString());

		// Serving null for the apk makes the second download fail; the progress dialog must close
		// and no install may start.
		serve("flashplayer.apk", null);
		a.checkHavePlayer();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		waitFor(() -> !a.mProgressDialog.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());

		a.checkHavePlayer();
		// The positive button opens a market details page for the player package instead of
		// downloading.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.adobe.flashplayer", shadowOf(a).getNextStartedActivity().getDataString());
		a.checkHavePlayer();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void promoConfigFillsTheScreen() throws Exception {
		// Show num 7 must set both run counters to 7, the &amp; in the more url must come out as a
		// plain &, and the ad element has an empty adid and an adid2.
		PromoActivity a = launch("<?xml version='1.0'?><promo><show num='7'/><more url='http://127.0.0.1:8765/more?a=1&amp;b=2'/>"
				+ "<ad type='banner' adid='' adid2='a2'/>" + APP + APP + "</promo>");
		waitFor(() -> a.expendlayout.getChildCount() == 2 && a.adView != null);
		for (int i = 0; i < 2; i++) {
			View row = a.expendlayout.getChildAt(i);
			// Row 0 must use the iphone_list_item_0 background and row 1 iphone_list_item_1.
			assertEquals(i == 0 ? R.drawable.iphone_list_item_0 : R.drawable.iphone_list_item_1,
					shadowOf(row.getBackground()).getCreatedFromResId());
			assertNotNull(withText(row, "Cake Shop"));
			// The view with id 104 must hold a drawable, showing the served icon was loaded into
			// the row.
			assertNotNull(((ImageView) row.findViewById(104)).getDrawable());
		}
		a.expendlayout.getChildAt(1).performClick();
		assertEquals("market://details?id=cake", shadowOf(a).getNextStartedActivity().getDataString());
		assertSame(a.adlayout, a.adView.getParent());
		assertSame(a.mainlayout, a.adlayout.getParent());
		assertEquals("http://127.0.0.1:8765/more?a=1&b=2", a.more_url);
		assertEquals(a.more_url, GameActivity.market_name);
		assertEquals(7, AdManager.shellRunCount);
		assertEquals(7, AdManager.gameRunCount);

		AdView first = a.adView;
		// A second ad element replaces the ad view; adlayout then holds exactly one child, so the
		// old view was removed rather than stacked.
		a.parse(XmlNode.parse("<ad adid='a3'/>"));
		waitFor(() -> a.adView != first);
		assertEquals(1, a.adlayout.getChildCount());
	}

	@Test
	public void finishShowsLoadingThenStartsTheGame() throws Exception {
		serve("promo.xml", "<promo><finish/></promo>");
		ActivityController<PromoActivity> controller = Robolectric.buildActivity(PromoActivity.class).setup();
		PromoActivity a = controller.get();
		// A promo holding a finish element ends the promo screen and starts GameActivity, with
		// "Loading..." shown first.
		waitFor(a::isFinishing);
		assertEquals(GameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(withText(a.findViewById(android.R.id.content), "Loading..."));
		// Running through pause, stop and destroy must not kill the process.
		controller.pause().stop().destroy();
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void serverDownLeavesTheScreen() throws Exception {
		PromoActivity a = launch(null);
		// The sleep gives the failed fetch time to end, and idle runs what it posted to the main
		// looper before checking that nothing was filled in.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, a.expendlayout.getChildCount());
		assertNull(a.more_url);
	}

	@Test
	public void playNowAndMoreGames() throws Exception {
		PromoActivity a = launch(null);
		withText(a.mainlayout, "Play Now").performClick();
		assertEquals(GameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.more_url = "http://127.0.0.1:8765/more";
		withText(a.mainlayout, "More Games").performClick();
		Intent more = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(a.more_url, more.getDataString());

		a.more_url = "http://c.moioio.com/store";
		// Once the store activity is registered, More Games starts it directly instead of a view
		// intent.
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.moioio", "com.moioio.MingStore"));
		withText(a.mainlayout, "More Games").performClick();
		assertEquals("com.moioio.MingStore", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void moioioWithoutStoreOffersInstallOrSkip() throws Exception {
		serve("moioio.apk", "store");
		PromoActivity a = launch(null);
		a.more_url = "http://c.moioio.com/store";
		// With checkActivities on, starting an activity that nothing resolves throws, so the click
		// must fall back to the install-or-skip dialog; it is turned off again so later starts are
		// recorded as usual.
		shadowOf(a.getApplication()).checkActivities(true);
		withText(a.mainlayout, "More Games").performClick();
		shadowOf(a.getApplication()).checkActivities(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Install", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(a.more_url, shadowOf(a).getNextStartedActivity().getDataString());

		// more_url is changed before Install is pressed on the same dialog, so the started intent
		// must end with the apk's file name.
		a.more_url = "http://127.0.0.1:8765/moioio.apk";
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().endsWith("/moioio.apk"));
	}

	@Test
	public void backTwiceAndExitDialog() throws Exception {
		PromoActivity a = launch(null);
		// The first back press only shows the toast; the second finishes the activity.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Press 'Back Key' again to exit.", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());

		PromoActivity b = launch(null);
		// No must close the exit dialog and keep the activity; Yes must finish it.
		b.exit();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No").performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(b.isFinishing());
		b.exit();
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
		assertTrue(b.isFinishing());
	}
}
