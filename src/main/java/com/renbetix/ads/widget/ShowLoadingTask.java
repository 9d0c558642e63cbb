/*
 * Shows the container's loading overlay on the UI thread, where WebContainerView.showLoading posts
 * it.
 */
package com.renbetix.ads.widget;

import android.view.View;

class ShowLoadingTask implements Runnable
{
  final WebContainerView owner;

  ShowLoadingTask(WebContainerView owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    owner.loadingView.setVisibility(View.VISIBLE);
  }
}
