/*
 * Four-direction pad widget that draws one quarter of its image for each direction, brighter for
 * the selected direction while pressed. setImage works out where each cell goes from the widget's
 * current left and top, so it must be called after setPosition. select presses the widget and
 * records a cell index, and release clears it.
 */
package com.a.a.gamepad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class DpadWidget extends Widget {
	private int[] xs, ys;
	private int cellWidth;
	private int cellHeight;
	private int selectedDirection;

	public DpadWidget(int width, int height) {
		super(width, height);
	}

	@Override
	public void setImage(Bitmap image) {
		this.image = image;
		// The image is four equal cells side by side, so a 200 by 60 image gives cells 50 wide and
		// 60 high.
		cellWidth = image.getWidth() / 4;
		cellHeight = image.getHeight();
		// Cells 0 and 1 sit half a cell in from the left, with 0 at the top and 1 one cell lower.
		// Cells 2 and 3 sit half a cell down, with 2 at the left and 3 one cell to the right.
		xs = new int[] { getLeft() + cellWidth / 2, getLeft() + cellWidth / 2,
				getLeft(), getLeft() + cellWidth };
		ys = new int[] { getTop(), getTop() + cellHeight,
				getTop() + cellHeight / 2, getTop() + cellHeight / 2 };

	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		if (!enabled)
			return;

		canvas.save();
		canvas.clipRect(bounds);

		paint.setAlpha(0x88);
		for (int i = 0; i < 4; i++) {
			int x = xs[i];
			int y = ys[i];
			canvas.save();
			canvas.clipRect(x, y, x + cellWidth, y + cellHeight);

			if (pressed) {
				if (selectedDirection == i)
					paint.setAlpha(0xdd);
				else
					paint.setAlpha(0x88);
			} else {
				paint.setAlpha(0x88);
			}

			// Moving the bitmap left by i cells puts image cell i under the clip at (x, y).
			canvas.drawBitmap(image, x - i * cellWidth, y, paint);
			canvas.restore();
		}

		canvas.restore();
		paint.setAlpha(0xff);
	}

	public void select(int direction) {
		super.press();
		// The value is compared with the cell loop index in draw, so it must be 0 to 3 to
		// highlight a cell.
		selectedDirection = direction;
	}

	@Override
	public void release() {
		super.release();
		// -1 matches no cell index, so nothing is highlighted after release.
		selectedDirection = -1;
	}

}
