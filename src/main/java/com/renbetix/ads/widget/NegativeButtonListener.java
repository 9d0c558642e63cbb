/*
 * Handles a negative-button click: calls the dialog's negative listener, if set, with a null
 * dialog and a which value of 1, then cancels and hides the dialog.
 */
package com.renbetix.ads.widget;

import android.view.View;

class NegativeButtonListener implements View.OnClickListener
{
  final PromoDialog dialog;

  NegativeButtonListener(PromoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    if (dialog.negativeListener != null)
      dialog.negativeListener.onClick(null, 1);

    dialog.cancel();
    dialog.hide();
  }
}
