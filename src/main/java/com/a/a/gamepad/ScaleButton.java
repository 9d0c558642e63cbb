/*
 * Button whose image holds two states stacked one above the other. The top half is shown while
 * expanded, which is the starting state, and the bottom half otherwise. The image must be set
 * before the first draw, since both halves are sized from it.
 */
package com.a.a.gamepad;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ScaleButton extends LabelButton {
	private boolean expanded = true;

	public ScaleButton(int width, int height) {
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
		// Each state is half the image height: a 40 by 80 image gives 40 by 40 states, centred in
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

		int i = expanded ? 0 : 1;
		// Drawing the bitmap h higher moves the bottom half into the clipped area.
		canvas.drawBitmap(image, x, y - i * h, paint);
		canvas.restore();
		paint.setAlpha(0xff);
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isExpanded() {
		return expanded;
	}

}
