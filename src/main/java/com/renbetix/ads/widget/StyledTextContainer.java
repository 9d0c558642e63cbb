/*
 * Gives registered text views a pressed look. While a finger is down or moving on the container,
 * every item turns white with no shadow, and any other action restores each item's saved colour
 * and shadow. Items are registered with addItem, which does not add them to the layout. saveStyles
 * must run after the items are styled and before touches arrive, because an item with no saved
 * StyleTag stays white after release.
 */
package com.renbetix.ads.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.Enumeration;
import java.util.Vector;

public class StyledTextContainer extends LinearLayout
{
  Vector<StyledTextView> items = new Vector<StyledTextView>();

  public StyledTextContainer(Context ctx)
  {
    super(ctx);
  }

  public void saveStyles()
  {
    Enumeration<StyledTextView> e = items.elements();

    while (e.hasMoreElements())
    {
      StyledTextView stv = e.nextElement();
      // Each call makes a fresh tag, so it replaces any earlier snapshot with the item's current
      // style.
      StyleTag tag = new StyleTag(this);

      tag.textColor = stv.getTextColor();
      tag.shadowRadius = stv.shadowRadius;
      tag.shadowDx = stv.shadowDx;
      tag.shadowDy = stv.shadowDy;
      tag.shadowColor = stv.shadowColor;
      stv.setTag(tag);
    }
  }

  public void addItem(StyledTextView v)
  {
    items.addElement(v);
  }

  @Override
  public boolean onTouchEvent(MotionEvent evt)
  {
    boolean result = super.onTouchEvent(evt);
    // Masking drops the pointer-index bits, so secondary-pointer actions fall into the restore
    // branch.
    int action = evt.getAction() & MotionEvent.ACTION_MASK;

    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
    {
      Enumeration<StyledTextView> e = items.elements();

      while (e.hasMoreElements())
      {
        StyledTextView stv = e.nextElement();

        stv.setTextColor(0xFFFFFFFF);
        stv.setShadowLayer(0, 0, 0, 0);
      }
    }
    else
    {
      Enumeration<StyledTextView> e = items.elements();

      while (e.hasMoreElements())
      {
        StyledTextView stv = e.nextElement();
        StyleTag tag = (StyleTag) stv.getTag();

        if (tag != null)
        {
          stv.setTextColor(tag.textColor);
          stv.setShadowLayer(tag.shadowRadius, tag.shadowDx, tag.shadowDy, tag.shadowColor);
        }
      }
    }

    return result;
  }
}
