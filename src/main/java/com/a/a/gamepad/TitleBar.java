/*
 * Black title bar holding one large white text view, aligned to the left and centred vertically.
 * setTitle stores the text in a field and shows it in that view, so getTitle returns null until it
 * is first called. The context must be an Activity, because initViews casts it.
 */
package com.a.a.gamepad;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.util.toolkit.AppUtils;

public class TitleBar extends RelativeLayout {

	private TextView titleView;
	private String title;

	public TitleBar(Context context) {
		super(context);
		initViews();

	}

	public void initViews() {

		// Converts 6 dp to pixels, used as the title's left padding.
		int innerMargin = AppUtils.dpToPx(((Activity) getContext()), 6);
		setBackgroundColor(0xff000000);

		// title
		titleView = new TextView(getContext());
		titleView.setId(65382);
		titleView.setBackgroundColor(0xff000000);
		titleView.setTextColor(0xffffffff);
		titleView.setTextAppearance(((Activity) getContext()),
				android.R.style.TextAppearance_Large);
		titleView.setPadding(innerMargin, 0, 0, 0);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// These two rules pin the title to the left edge and centre it vertically in the bar.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		titleView.setLayoutParams(params);
		this.addView(titleView);

	}

	public void setTitle(String title) {
		this.title = title;
		titleView.setText(title);
	}

	public String getTitle() {
		return title;
	}
}
