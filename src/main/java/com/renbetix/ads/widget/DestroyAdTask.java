/*
 * Stops and destroys the dialog's ad view on the UI thread, where PromoDialog.destroyAd posts it;
 * a second run finds the field null and does nothing.
 */
package com.renbetix.ads.widget;

class DestroyAdTask implements Runnable
{
  final PromoDialog owner;

  DestroyAdTask(PromoDialog owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    if (owner.adView != null)
    {
      owner.adView.stopLoading();
      owner.adView.destroy();
      owner.adView = null;
    }
  }
}
