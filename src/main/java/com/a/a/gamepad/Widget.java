/*
 * Base for game pad controls. It keeps a rectangle, an optional image, enabled and pressed flags,
 * the key code set from the layout, and the key code sent at the last press. The position and size
 * getters all read bounds, which setPosition and setSize rebuild from the stored left, top, width
 * and height.
 */
package com.a.a.gamepad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class Widget {
	/**
	 * Public and read by every getter, so changing it directly moves or resizes the widget without
	 * updating the stored left, top, width or height.
	 */
	public RectF bounds = new RectF();
	Bitmap image;
	boolean enabled;
	boolean pressed;
	private int left, top;
	private int width;
	private int height;
	private int keyCode;
	/**
	 * The code actually sent on the last press; 0 when that press sent no key event.
	 */
	private int pressedKeyCode;

	public Widget() {
	}

	public Widget(int width, int height) {
		// Until setPosition is called, the bounds sit at the origin.
		this.bounds.set(0, 0, width, height);

		this.width = width;
		this.height = height;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	public void setPosition(int left, int top) {
		this.left = left;
		this.top = top;
		this.bounds.set(left, top, left + width, top + height);
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public abstract void draw(Canvas canvas, Paint paint);

	public boolean contains(float x, float y) {
		// Disabled widgets never report a hit, so they cannot be pressed through touch.
		return enabled && bounds.contains(x, y);
	}

	public int getKeyCode() {
		return keyCode;
	}

	public void setPressedKeyCode(int pressedKeyCode) {
		this.pressedKeyCode = pressedKeyCode;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		bounds.set(left, top, left + width, top + height);
	}

	public void enable() {
		this.enabled = true;
	}

	public void disable() {
		this.enabled = false;
	}

	public void press() {
		this.pressed = true;
	}

	public void release() {
		this.pressed = false;
	}

	public int getWidth() {
		// The float bounds are truncated to ints in all four getters.
		return (int) this.bounds.width();
	}

	public int getHeight() {
		return (int) this.bounds.height();
	}

	public int getLeft() {
		return (int) this.bounds.left;
	}

	public int getTop() {
		return (int) this.bounds.top;
	}

	public int getPressedKeyCode() {
		return pressedKeyCode;
	}

}
