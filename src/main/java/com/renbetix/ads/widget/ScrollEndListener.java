/*
 * Callback that BottomScrollView invokes, passing itself, when it is touched at the bottom of its
 * content.
 */
package com.renbetix.ads.widget;

import android.view.View;

public interface ScrollEndListener
{
  void onBottomReached(View scrollView);
}
