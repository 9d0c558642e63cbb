/*
 * Robolectric tests of custom widgets against a bare Activity. Each test builds one widget, feeds
 * it calls or synthetic touch events, and checks what it shows or reports. JUnit makes a fresh
 * instance per test, so the activity and the clicks list start new each time.
 */
package com.renbetix.ads.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.a.a.gamepad.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.renbetix.ads.Fixture.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final List<Integer> clicks = new ArrayList<Integer>();
	/**
	 * Records the index each dialog button reports, so the test can compare the order of presses.
	 */
	final DialogInterface.OnClickListener listener = (dialog, which) -> clicks.add(which);

	void click(Dialog dialog, String text) {
		withText(dialog.getWindow().getDecorView(), text).performClick();
		// Every button press must also dismiss the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void promoDialogButtonsCallTheirListenerAndClose() {
		PromoDialog two = new PromoDialog(activity);
		two.setTitle("Info");
		two.setPositiveButton("Yes", listener);
		two.setNegativeButton("No", listener);
		TextView content = new TextView(activity);
		content.setText("content");
		two.setContent(content);
		two.show();
		two.show();
		// Calling show twice must leave the dialog in the shown list only once.
		assertEquals(1, Collections.frequency(ShadowDialog.getShownDialogs(), two));
		assertNotNull(withText(two.getWindow().getDecorView(), "content"));
		click(two, "Yes");
		two.show();
		click(two, "No");

		PromoDialog three = new PromoDialog(activity, 3);
		three.setPositiveButton("Yes", listener);
		three.setNeutralButton("Maybe", listener);
		three.setNegativeButton("No", listener);
		three.show();
		click(three, "Maybe");
		// Yes and No on the two-button dialog report 0 and 1, and Maybe, the middle of three,
		// reports 1; these are the dialog's own positions, not the negative AlertDialog BUTTON_
		// constants.
		assertEquals("[0, 1, 1]", clicks.toString());
	}

	@Test
	public void webContainerShowsTheOverlayWhileAPageLoads() {
		WebContainerView container = new WebContainerView(activity);
		// Child 0 is the WebView and child 1 the overlay holding "Loading...".
		WebView web = (WebView) container.getChildAt(0);
		View overlay = container.getChildAt(1);
		assertNotNull(withText(overlay, "Loading..."));
		container.loadUrl("http://127.0.0.1/page");
		assertEquals(View.VISIBLE, overlay.getVisibility());
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageFinished(web, "http://127.0.0.1/page");
		assertEquals(View.GONE, overlay.getVisibility());
		// A link click returns true and loads in the same WebView, and the overlay shows again.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/next"));
		assertEquals("http://127.0.0.1/next", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, overlay.getVisibility());
		client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "down", "http://127.0.0.1/next");
		// A load error replaces the page with empty html.
		assertEquals("<html></html>", shadowOf(web).getLastLoadData().data);
	}

	@Test
	public void bottomScrollViewTellsWhenTheBottomIsReached() {
		BottomScrollView scroll = new BottomScrollView(activity);
		List<View> reached = new ArrayList<View>();
		scroll.setScrollListener(reached::add);
		View tall = new View(activity);
		tall.setMinimumHeight(1000);
		scroll.addView(tall);
		// A 100 px viewport over a 1000 px child can scroll at most 1000 - 100 = 900, so only
		// scrollY 900 counts as the bottom.
		scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		scroll.layout(0, 0, 100, 100);
		MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 50, 0);
		// The report happens only on ACTION_UP: at 0 and at 899 nothing is added, at 900 the view
		// itself is added once.
		scroll.onTouchEvent(up);
		scroll.scrollTo(0, 899);
		scroll.onTouchEvent(up);
		assertTrue(reached.isEmpty());
		scroll.scrollTo(0, 900);
		scroll.onTouchEvent(up);
		assertEquals(Collections.singletonList(scroll), reached);
	}

	@Test
	public void styledTextContainerWhitensItsTextsWhilePressed() {
		StyledTextContainer row = new StyledTextContainer(activity);
		StyledTextView item = new StyledTextView(activity), plain = new StyledTextView(activity);
		item.setTextColor(0xff333333);
		item.setShadowLayer(0.5f, 0, 1, 0xcc000000);
		plain.setTextColor(0xffff0000);
		row.addView(item);
		row.addView(plain);
		// Only item is registered with addItem; saveStyles records its colour and shadow so the
		// release can restore them.
		row.addItem(item);
		row.saveStyles();
		// Pressing turns item white with shadow radius 0 and leaves plain red; releasing restores
		// 0xff333333 and the 0.5 radius shadow.
		row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(0xffffffff, item.getCurrentTextColor());
		assertEquals(0, item.getShadowRadius(), 0);
		assertEquals(0xffff0000, plain.getCurrentTextColor());
		row.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(0xff333333, item.getCurrentTextColor());
		assertEquals(0.5f, item.getShadowRadius(), 0);
		assertEquals(0xcc000000, item.getShadowColor());
	}

	@Test
	public void titleBarShowsItsTitle() {
		TitleBar bar = new TitleBar(activity);
		bar.setTitle("Menu");
		assertNotNull(withText(bar, "Menu"));
	}
}
