/*
 * Fires the scroll-end listener on each touch event handled while the viewport's bottom edge is at
 * or past the end of the content, so it can fire many times in a row.
 */
package com.renbetix.ads.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class BottomScrollView extends ScrollView
{
  private ScrollEndListener scrollListener;

  public BottomScrollView(Context c)
  {
    super(c);
  }

  public void setScrollListener(ScrollEndListener sl)
  {
    scrollListener = sl;
  }

  @Override
  public boolean onTouchEvent(MotionEvent evt)
  {
    boolean result = super.onTouchEvent(evt);
    // Example: height 400, scrollY 600 and range 1000 give 0, which counts as the bottom.
    int offsetFromBottom = getHeight() + getScrollY() - computeVerticalScrollRange();

    if (offsetFromBottom >= 0 && scrollListener != null)
      scrollListener.onBottomReached(this);
    
    return result;
  }
}
