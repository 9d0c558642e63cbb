/*
 * Handles a positive-button click: calls the positive listener, if set, with a null dialog and a
 * which value of 0, then cancels and hides the dialog.
 */
package com.renbetix.ads.widget;

import android.view.View;

class PositiveButtonListener implements View.OnClickListener
{
  final PromoDialog dialog;

  PositiveButtonListener(PromoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    if (dialog.positiveListener != null)
      dialog.positiveListener.onClick(null, 0);

    dialog.cancel();
    dialog.hide();
  }
}
