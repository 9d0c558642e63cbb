/*
 * Builds a fixed-layout modal dialog entirely in code. A background frame sits under a relative
 * layout that holds a title, a message, a replaceable content area and a row of two or three
 * buttons, all sized from the screen at construction. The setters fill in texts and store
 * DialogInterface listeners, which the package's click handlers read before they cancel and hide
 * the dialog. The showing flag lets show and cancel act once per display, and onCreate puts the
 * prebuilt root into a transparent, dimmed, full-screen window. destroyAd hands the ad view to
 * DestroyAdTask on the activity's UI thread.
 */
package com.renbetix.ads.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;
import com.riose.funcookingpizzas.game.v2442.R;
import com.util.toolkit.AppUtils;

public class PromoDialog extends Dialog
{
  int defaultWidth = 100;
  int defaultHeight = 94;

  String message;

  FrameLayout root;
  TextView titleView;
  TextView messageView;
  Button positiveButton;
  Button negativeButton;
  Button neutralButton;

  /**
   * True between show and cancel; both methods check it, so repeated calls do nothing.
   */
  boolean showing;

  /**
   * DestroyAdTask stops and destroys this view, then sets it back to null.
   */
  AdView adView;

  /**
   * The package's button click handlers read these; a null listener means the button only closes
   * the dialog.
   */
  DialogInterface.OnClickListener positiveListener;
  DialogInterface.OnClickListener negativeListener;
  DialogInterface.OnClickListener neutralListener;
  Activity activity;

  /**
   * Holds the view passed to setContent, placed between the message and the button row.
   */
  LinearLayout contentContainer;

  public PromoDialog(Activity c)
  {
    // Defaults to a two-button row with positive and negative buttons.
    this(c, 2);

    setCancelable(false);
  }

  /**
   * numButtons picks the button row: 2 gives positive and negative buttons, and 3 adds a centred
   * neutral one. The whole view tree is built here, before onCreate runs.
   */
  public PromoDialog(Activity c, int numButtons)
  {
    super(c);

    activity = c;

    layoutDialog(numButtons);

    this.setCancelable(false);
  }

  private void layoutDialog(int numButtons)
  {
    int appWidth = AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 40);
    int appHeight = AppUtils.getScreenHeight(activity) / 3 - AppUtils.dpToPx(activity, 20);

    // Portrait uses nearly the full width and about a third of the height. Landscape uses half of
    // each, so a 1920 by 1080 screen gives a 960 by 540 dialog.
    if (AppUtils.getScreenWidth(activity) < AppUtils.getScreenHeight(activity))
    {
      appWidth = AppUtils.getScreenWidth(activity) - AppUtils.dpToPx(activity, 40);
      appHeight = AppUtils.getScreenHeight(activity) / 3 - AppUtils.dpToPx(activity, 20);
    }
    else
    {
      appWidth = AppUtils.getScreenWidth(activity) / 2;
      appHeight = AppUtils.getScreenHeight(activity) / 2;
    }

    // onCreate installs root as the content view; the background and content layers share its size
    // and stack in the order they are added.
    root = new FrameLayout(activity);
    root.setLayoutParams(new FrameLayout.LayoutParams(appWidth, appHeight));

    FrameLayout bg = new FrameLayout(activity);
    bg.setBackgroundResource(R.drawable.iphone_dialog);
    FrameLayout.LayoutParams bgParam = new FrameLayout.LayoutParams(appWidth, appHeight);
    bgParam.gravity = Gravity.CENTER;
    bg.setLayoutParams(bgParam);

    root.addView(bg);

    RelativeLayout contentLayout = new RelativeLayout(activity);
    contentLayout.setLayoutParams(new FrameLayout.LayoutParams(appWidth, appHeight));

    root.addView(contentLayout);

    titleView = new TextView(activity);
    // The fixed id lets the message be laid out below the title.
    titleView.setId(2184);
    titleView.setTextSize(18);
    titleView.setTextColor(0xFFFFFFFF);
    titleView.getPaint().setFakeBoldText(true);
    titleView.setShadowLayer(1, 0, -1, 0xFF000000);
    RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    titleViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    titleView.setLayoutParams(titleViewParams);
    contentLayout.addView(titleView);
    titleView.setPadding(0, AppUtils.dpToPx(activity, 10), 0, AppUtils.dpToPx(activity, 15));

    messageView = new TextView(activity);
    messageView.setTextSize(16);
    messageView.setTextColor(0xFFFFFFFF);
    messageView.setShadowLayer(1, 0, -1, 0xFF000000);
    RelativeLayout.LayoutParams messageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    messageViewParams.addRule(RelativeLayout.BELOW, titleView.getId());
    messageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    messageView.setLayoutParams(messageViewParams);
    contentLayout.addView(messageView);

    RelativeLayout buttonLayout = new RelativeLayout(activity);
    // The id lets the content container be placed above the button row.
    buttonLayout.setId(136);
    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    buttonLayout.setLayoutParams(buttonLayoutParams);

    if (numButtons == 2)
    {
      // Each of the two buttons gets half the dialog width less 20dp. With a width of 960px and
      // 20dp as 40px, that gives two 440px buttons, pinned to the left and right edges.
      int buttonWidth = appWidth / 2 - AppUtils.dpToPx(activity, 20);

      positiveButton = new Button(activity);
      positiveButton.setTextColor(0xFFFFFFFF);
      positiveButton.getPaint().setFakeBoldText(true);
      positiveButton.setShadowLayer(1, 0, -1, 0xFF000000);
      positiveButton.setBackgroundResource(R.drawable.iphone_dialog_btn);
      RelativeLayout.LayoutParams positiveButtonParams = new RelativeLayout.LayoutParams(buttonWidth, AppUtils.dpToPx(activity, 44));
      positiveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      positiveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      positiveButton.setLayoutParams(positiveButtonParams);

      // Add button
      negativeButton = new Button(activity);
      negativeButton.setTextColor(0xFFFFFFFF);
      negativeButton.getPaint().setFakeBoldText(true);
      negativeButton.setShadowLayer(1, 0, -1, 0xFF000000);
      negativeButton.setBackgroundResource(R.drawable.iphone_dialog_btn);
      RelativeLayout.LayoutParams negativeButtonParams = new RelativeLayout.LayoutParams(buttonWidth, AppUtils.dpToPx(activity, 44));
      negativeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      negativeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      negativeButton.setLayoutParams(negativeButtonParams);

      buttonLayout.addView(positiveButton);
      buttonLayout.addView(negativeButton);
    }
    else if (numButtons == 3)
    {
      // Each of the three buttons gets a third of the width less 20dp; positive sits on the left,
      // neutral in the centre and negative on the right.
      int buttonWidth = appWidth / 3 - AppUtils.dpToPx(activity, 20);

      positiveButton = new Button(activity);
      positiveButton.setId(104);
      positiveButton.setTextColor(0xFFFFFFFF);
      positiveButton.getPaint().setFakeBoldText(true);
      positiveButton.setShadowLayer(1, 0, -1, 0xFF000000);
      positiveButton.setBackgroundResource(R.drawable.iphone_dialog_btn);
      RelativeLayout.LayoutParams positiveButtonParams = new RelativeLayout.LayoutParams(buttonWidth, AppUtils.dpToPx(activity, 44));
      positiveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      positiveButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      positiveButton.setLayoutParams(positiveButtonParams);

      negativeButton = new Button(activity);
      negativeButton.setId(136);
      negativeButton.setTextColor(0xFFFFFFFF);
      negativeButton.getPaint().setFakeBoldText(true);
      negativeButton.setShadowLayer(1, 0, -1, 0xFF000000);
      negativeButton.setBackgroundResource(R.drawable.iphone_dialog_btn);
      RelativeLayout.LayoutParams negativeButtonParams = new RelativeLayout.LayoutParams(buttonWidth, AppUtils.dpToPx(activity, 44));
      negativeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      negativeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      negativeButton.setLayoutParams(negativeButtonParams);

      // Add button
      neutralButton = new Button(activity);
      neutralButton.setTextColor(0xFFFFFFFF);
      neutralButton.getPaint().setFakeBoldText(true);
      neutralButton.setShadowLayer(1, 0, -1, 0xFF000000);
      neutralButton.setBackgroundResource(R.drawable.iphone_dialog_btn);
      RelativeLayout.LayoutParams neutralButtonParams = new RelativeLayout.LayoutParams(buttonWidth, AppUtils.dpToPx(activity, 44));
      neutralButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      neutralButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      neutralButton.setLayoutParams(neutralButtonParams);

      buttonLayout.addView(positiveButton);
      buttonLayout.addView(neutralButton);
      buttonLayout.addView(negativeButton);
    }

    contentLayout.addView(buttonLayout);

    // The content area sits between the message and the button row; setContent fills it.
    messageView.setId(2185);
    // The centre gravity centres whatever view setContent adds.
    contentContainer = new LinearLayout(activity);
    contentContainer.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    contentParams.addRule(RelativeLayout.BELOW, messageView.getId());
    contentParams.addRule(RelativeLayout.ABOVE, buttonLayout.getId());
    contentContainer.setLayoutParams(contentParams);
    contentLayout.addView(contentContainer);
    // The padding insets the button row 10dp on the left and 15dp on the right, and lifts it 20dp
    // off the bottom of the background.
    buttonLayout.setPadding(AppUtils.dpToPx(activity, 10), 0, AppUtils.dpToPx(activity, 15), AppUtils.dpToPx(activity, 20));

    positiveButton.setOnClickListener(new PositiveButtonListener(this));
    negativeButton.setOnClickListener(new NegativeButtonListener(this));
    // Only the three-button layout creates a neutral button, so it is the only one checked for
    // null.
    if (neutralButton != null)
      neutralButton.setOnClickListener(new NeutralButtonListener(this));
  }

  public void destroyAd()
  {
    // Posts the teardown to the activity's UI thread, so this can be called from any thread.
    activity.runOnUiThread(new DestroyAdTask(this));
  }

  public void setBackgroundImage(BitmapDrawable b)
  {
  }

  /**
   * Replaces any previous content, shown between the message and the buttons.
   */
  public void setContent(View contentView)
  {
    // contentContainer exists from construction, so content can be set before the dialog is shown.
    contentContainer.removeAllViews();
    contentContainer.addView(contentView);
  }

  public void setTitle(String title)
  {
    titleView.setText(title);
  }

  public void setPositiveButton(String label, DialogInterface.OnClickListener listener)
  {
    positiveButton.setText(label);
    // PositiveButtonListener calls this with a which value of 0 just before the dialog closes.
    positiveListener = listener;
    positiveButton.setVisibility(View.VISIBLE);
  }

  public void onContentReady() {}

  public void setMessage(String message)
  {
    messageView.setText(message);
  }

  public void setNegativeButton(String label, DialogInterface.OnClickListener listener)
  {
    negativeButton.setText(label);
    // NegativeButtonListener calls this with a which value of 1 just before the dialog closes.
    negativeListener = listener;
    negativeButton.setVisibility(View.VISIBLE);
  }

  public void onDismissed() {}

  public void setNeutralButton(String label, DialogInterface.OnClickListener listener)
  {
    // Only three-button dialogs have a neutral button; in the two-button layout neutralButton is
    // null.
    neutralButton.setText(label);
    neutralListener = listener;
    neutralButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void cancel()
  {
    // Only a showing dialog is cancelled, so each click handler's cancel-then-hide pair closes it
    // once. Clearing the flag first lets a later show display it again.
    if (showing)
    {
      showing = false;
      super.cancel();
      super.hide();
    }
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // The search key is consumed here. All other keys, back included, take the normal dialog path,
    // where setCancelable(false) keeps back from closing the dialog.
    if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)
      return true;
    else
      return super.dispatchKeyEvent(event);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Window window = getWindow();
    // Hides the status bar while the dialog is up.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Window features must be requested before setContentView, or Android throws.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(root);

    // A transparent window background leaves the background drawable set in layoutDialog to define
    // the visible shape.
    window.setBackgroundDrawableResource(android.R.color.transparent);
    // WRAP_CONTENT sizes the window to root, whose size came from the screen in layoutDialog.
    window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

    WindowManager.LayoutParams params = window.getAttributes();
    // Dim strength on a 0 to 1 scale for the content behind the window.
    params.dimAmount = 0.8f;
    // An application window over the activity that shows it; a system type needs the overlay permission.
    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    window.setAttributes(params);
  }

  @Override
  public void show()
  {
    // Calls to show while the dialog is already showing are ignored.
    if (!showing)
    {
      showing = true;
      super.show();
    }
  }
}
