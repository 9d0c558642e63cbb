/*
 * Button widget that draws its image, or a filled circle when it has none, brighter while pressed,
 * with its label centred on top. The paint is shared with other widgets, so its alpha is reset to
 * opaque after drawing.
 */
package com.a.a.gamepad;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.util.toolkit.AppUtils;

public class LabelButton extends Widget {
	private String label;

	public LabelButton(int width, int height) {
		super(width, height);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (!enabled)
			return;

		canvas.save();
		canvas.clipRect(bounds);
		paint.setStyle(Paint.Style.FILL);
		// 0x666666 has zero alpha bits, so the setAlpha call just below sets the real opacity.
		paint.setColor(0x666666);
		if (pressed) {
			paint.setAlpha(0xdd);
		} else {
			paint.setAlpha(0x88);
		}

		if (image != null) {
			// The image is drawn at the button position and is limited by the bounds clip.
			canvas.drawBitmap(image, getLeft(), getTop(), paint);
		} else {
			paint.setStyle(Paint.Style.FILL);
			canvas.drawArc(bounds, 0, 360, false, paint);
		}

		if (!AppUtils.isNullOrEmpty(label)) {
			paint.setColor(0xffffff);
			paint.setAlpha(0xff);
			// Centres the text horizontally: a button 80 wide with text 20 wide puts x at left +
			// 30.
			int x = getLeft() + (getWidth() - (int) paint.measureText(label))
					/ 2;
			// The ascent is negative, so subtracting it moves the baseline below the top. Half of
			// the space left over after the font's line spacing then centres the text vertically.
			int y = getTop() - paint.getFontMetricsInt().ascent
					+ (getHeight() - paint.getFontMetricsInt(paint
							.getFontMetricsInt())) / 2;
			canvas.drawText(label, x, y, paint);
		}
		canvas.restore();
		paint.setAlpha(0xff);
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
