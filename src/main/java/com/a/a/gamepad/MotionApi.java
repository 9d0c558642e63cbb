/*
 * Thin static wrappers over MotionEvent pointer methods and the default BluetoothAdapter.
 * MotionCompat calls into this class only after its SDK level check passes, and gives fixed
 * answers otherwise. Each Bluetooth query first checks for a missing adapter, so devices without
 * Bluetooth get false rather than an exception.
 */
package com.a.a.gamepad;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

class MotionApi {
	public static final int pointerCount(MotionEvent event) {
		return event.getPointerCount();
	}

	public static final int pointerId(MotionEvent event, int index) {
		return event.getPointerId(index);
	}

	public static final boolean hasBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null;
	}

	public static final boolean hasMultitouch(Context context) {
		// Levels below 7 return true without asking the package manager, because that feature
		// query needs level 7.
		if (MotionCompat.sdkLevel < 7)
			return true;

		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}

	/**
	 * findPointerIndex returns -1 when the id is not in the event.
	 */
	public static final int pointerIndex(MotionEvent event, int id) {
		return event.findPointerIndex(id);
	}

	public static final boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static final float pointerX(MotionEvent event, int index) {
		return event.getX(index);
	}

	public static final boolean isBluetoothDiscoverable() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// True only when the adapter is both connectable and discoverable, not just connectable.
		return adapter != null
				&& adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE;
	}

	public static final float pointerY(MotionEvent event, int index) {
		return event.getY(index);
	}

	public static final float pointerSize(MotionEvent event, int index) {
		return event.getSize(index);
	}
}
