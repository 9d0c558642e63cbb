/*
 * Hides the container's loading overlay on the UI thread, where WebContainerView.hideLoading posts
 * it; any exception is caught and ignored.
 */
package com.renbetix.ads.widget;

import android.view.View;

class HideLoadingTask implements Runnable
{
  final WebContainerView owner;

  HideLoadingTask(WebContainerView owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    try
    {
      owner.loadingView.setVisibility(View.GONE);
    }
    catch (Exception e)
    {
    }
  }
}
