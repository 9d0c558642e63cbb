/*
 * Button whose image holds two states stacked one above the other. While toggled, the starting
 * state, it shows the bottom half; otherwise it shows the top half. GamePadView flips the flag on
 * each press, and the image must be set before the first draw.
 */
package com.a.a.gamepad;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ToggleButton extends LabelButton {
	private boolean toggled = true;

	public ToggleButton(int width, int height) {
		super(width, height);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (!enabled)
			return;

		canvas.save();
		canvas.clipRect(bounds);

		paint.setAlpha(0x88);
		int w = image.getWidth();
		// Each state is half the image height, and the clip limits drawing to one half centred in
		// the button.
		int h = image.getHeight() / 2;

		int x = getLeft() + (getWidth() - w) / 2;
		int y = getTop() + (getHeight() - h) / 2;
		canvas.clipRect(x, y, x + w, y + h);

		if (pressed) {
			paint.setAlpha(0xdd);
		} else {
			paint.setAlpha(0x88);
		}

		int i = toggled ? 1 : 0;
		// When toggled, i is 1, so the image is drawn h higher and its bottom half fills the clip.
		canvas.drawBitmap(image, x, y - i * h, paint);
		canvas.restore();
		paint.setAlpha(0xff);
	}

	public void setToggled(boolean toggled) {
		this.toggled = toggled;
	}

	public boolean isToggled() {
		return toggled;
	}
}
