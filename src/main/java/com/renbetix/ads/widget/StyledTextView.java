/*
 * Records the last text colour and shadow set on it, so StyledTextContainer can take a snapshot
 * and later restore them; each value stays zero until its setter runs.
 */
package com.renbetix.ads.widget;

import android.content.Context;
import android.widget.TextView;

public class StyledTextView extends TextView
{
  int textColor;
  float shadowRadius;
  float shadowDx;
  float shadowDy;
  int shadowColor;

  public StyledTextView(Context c)
  {
    super(c);
  }

  public int getTextColor()
  {
    return textColor;
  }

  @Override
  public void setShadowLayer(float r, float dx, float dy, int color)
  {
    super.setShadowLayer(r, dx, dy, color);

    shadowRadius = r;
    shadowDx = dx;
    shadowDy = dy;
    shadowColor = color;
  }

  @Override
  public void setTextColor(int c)
  {
    textColor = c;
    super.setTextColor(c);
  }
}
