/*
 * Turns a downloaded server response into an XmlNode and hands its first element to
 * PromoActivity.parse, skipping null or unparsable responses.
 */
package com.renbetix.ads;

import com.util.toolkit.XmlNode;

class ParseResponseRunnable implements Runnable {
	final PromoActivity activity;
	final byte[] bytes;

	ParseResponseRunnable(PromoActivity owner, byte[] bytes) {
		activity = owner;
		this.bytes = bytes;
	}

	public void run() {
		if (bytes == null) return;
		XmlNode node = XmlNode.parse(new String(bytes));
		if (node != null) activity.parse(node);
	}
}
