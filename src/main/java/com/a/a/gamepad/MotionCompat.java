/*
 * Gate that reads the platform SDK level once and sends pointer and Bluetooth queries to MotionApi
 * on level 5 and above. Below that it answers as if there were a single pointer: a count of 1, id
 * 0, index 0 only for pointer 0, and the event's main coordinates and size. Bluetooth and
 * multitouch queries give false there.
 */
package com.a.a.gamepad;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public class MotionCompat {
	/**
	 * Parsed once when the class loads from the platform's SDK version string.
	 */
	static final int sdkLevel = Integer.parseInt(Build.VERSION.SDK);

	public static final int pointerCount(MotionEvent event) {
		return sdkLevel >= 5 ? MotionApi.pointerCount(event) : 1;
	}

	public static final int pointerId(MotionEvent event, int index) {
		return sdkLevel >= 5 ? MotionApi.pointerId(event, index) : 0;
	}

	public static boolean hasBluetooth() {
		return sdkLevel >= 5 && MotionApi.hasBluetooth();
	}

	public static boolean hasMultitouch(Context context) {
		return sdkLevel >= 5 && MotionApi.hasMultitouch(context);
	}

	public static final int pointerIndex(MotionEvent event, int index) {
		// Below level 5, only id 0 maps to index 0; anything else gives -1, the same not-found
		// value that findPointerIndex uses.
		return sdkLevel >= 5 ? MotionApi.pointerIndex(event, index)
				: index == 0 ? 0 : -1;
	}

	public static boolean isBluetoothEnabled() {
		return sdkLevel >= 5 && MotionApi.isBluetoothEnabled();
	}

	public static final float pointerX(MotionEvent event, int index) {
		// Below level 5 the index is ignored and the single pointer's x is returned.
		return sdkLevel >= 5 ? MotionApi.pointerX(event, index) : event.getX();
	}

	public static boolean isBluetoothDiscoverable() {
		return sdkLevel >= 5 && MotionApi.isBluetoothDiscoverable();
	}

	public static final float pointerY(MotionEvent event, int index) {
		return sdkLevel >= 5 ? MotionApi.pointerY(event, index) : event.getY();
	}

	public static final float pointerSize(MotionEvent event, int index) {
		return sdkLevel >= 5 ? MotionApi.pointerSize(event, index) : event
				.getSize();
	}

}
