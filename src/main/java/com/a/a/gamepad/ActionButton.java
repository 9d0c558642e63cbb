/*
 * Label button whose type makes the game pad send no key event when pressed.
 */
package com.a.a.gamepad;

public class ActionButton extends LabelButton {

	public ActionButton(int width, int height) {
		super(width, height);
	}

}
