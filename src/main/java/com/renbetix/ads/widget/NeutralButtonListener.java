/*
 * Handles a neutral-button click: calls the neutral listener, if set, with a null dialog and a
 * which value of 1, the same value the negative button passes, then cancels and hides the dialog.
 */
package com.renbetix.ads.widget;

import android.view.View;

class NeutralButtonListener implements View.OnClickListener
{
  final PromoDialog dialog;

  NeutralButtonListener(PromoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    if (dialog.neutralListener != null)
      dialog.neutralListener.onClick(null, 1);

    dialog.cancel();
    dialog.hide();
  }
}
