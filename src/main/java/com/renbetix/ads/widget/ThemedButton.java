/*
 * A Button subclass that adds no behaviour of its own.
 */
package com.renbetix.ads.widget;

import android.content.Context;
import android.widget.Button;

public class ThemedButton extends Button
{
  public ThemedButton(Context c)
  {
    super(c);
  }
}
