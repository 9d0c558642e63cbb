package com.renbetix.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ads.overlay.AdManager;
import com.ads.overlay.AdKeys;
import com.renbetix.ads.widget.StyledTextContainer;
import com.util.toolkit.AppUtils;
import com.util.toolkit.XmlNode;
import com.google.ads.AdView;

/**
 * Full-screen, non-cancelable loading dialog: a spinner and message bar at the bottom, with an ad
 * container above it. The shown flag makes show() and cancel() act once each.
 */
public class LoadingDialog extends Dialog {
	RelativeLayout rootLayout;	
	TextView messageView;
	Button positiveButton;
	Button neutralButton;
	Button negativeButton;
	
	OnClickListener positiveListener;
	OnClickListener neutralListener;
	OnClickListener negativeListener;
	public boolean shown;	
	
	Activity activity;
	AbsoluteLayout adLayout;
	AdView adView;
	String adId;
	LinearLayout contentContainer;		
	
	int spacing = 100;
	int textSize = 94;	
	
	public LoadingDialog(Activity activity) {
		super(activity);
		
		this.activity = activity;

		rootLayout = new RelativeLayout(activity);		
		adLayout = new AbsoluteLayout(activity);
		
		this.setCancelable(false);
		this.buildLayout();
	}	
	
	/**
	 * context must be an Activity, or the casts below throw. Builds a 20dp square spinner centred
	 * in its container.
	 */
	public static View createLoadingView(Context context){
	
		RelativeLayout cont = new RelativeLayout(context);
		StyledTextContainer imageContainer = new StyledTextContainer(context);
	    int w = AppUtils.dpToPx((Activity)context, 20);
	    int h = AppUtils.dpToPx((Activity)context, 20);
	    LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(w	,
						                                				   h);    
	    ProgressBar logo = new ProgressBar(context);
	    logo.setIndeterminateDrawable(context.getResources().getDrawable(com.riose.funcookingpizzas.game.v2442.R.drawable.iphone_loading_bar));
	    logo.setLayoutParams(imageLayoutParams);
	    imageContainer.addView(logo);
	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	    
	    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
	    cont.addView(imageContainer);
	    imageContainer.setLayoutParams(lp);		    
	    return cont;
	}
	
	// Walks the config tree and applies the ad settings of matching nodes
	void processNode(XmlNode node){
		// An appKey node is a leaf; only its name attribute decides what it sets. Any other node
		// is searched through its content recursively.
		if (node != null){
			String key = node.getName();
			if (key.equals(AdKeys.appKey)){
				String tmp = node.getAttribute(AdKeys.nameKey);
				if (tmp.equals(AdKeys.admobDialogKey)) {
					adId = node.getAttribute("ADMOB_ID");
					if (AdManager.debugMode) System.out.println("admob_id:"+adId);
					// processNode runs on ConfigFetcher's thread, so the ad refresh is posted to
					// the UI thread.
					activity.runOnUiThread(new AdRefreshTask(this));
				}else if(tmp.equals(AdKeys.confKey)){
					tmp = node.getAttribute("rect_ad");
					// Only -1 changes a flag: rect_ad skips the loading steps, and scale turns off
					// hasScale. Other values leave the flags as they were, so nothing here sets
					// them back.
					if (AppUtils.parseIntOrZero(tmp) == -1){
						AdManager.skipLoading = true;
					}
					tmp = node.getAttribute("scale");
					if (AppUtils.parseIntOrZero(tmp) == -1){
						AdManager.hasScale = false;
					}					
					System.out.println("Apps.isHaveScale:"+AdManager.hasScale);
				}	
			}else{
				XmlNode[] tmps = XmlNode.parseAll(node.getContent());
				if (tmps != null){
					for (XmlNode tmp : tmps) {
						processNode(tmp);
					}
				}
			}
		}
	}
	
	private void buildLayout() {
	
		// Replaces the RelativeLayout made in the constructor; only this one is passed to
		// setContentView.
		rootLayout = new RelativeLayout(activity);
		LinearLayout layout = new LinearLayout(activity);
		// A fixed id lets contentContainer be placed ABOVE this bar.
		layout.setId(136);
		layout.setOrientation(LinearLayout.HORIZONTAL);		
		messageView = new TextView(activity);
		messageView.setTextColor(0xff80ffff);
		messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// Set shadow
		messageView.setShadowLayer(0.5f, 0.0f, 1.0f, 0xcc3e434a);
		layout.addView(createLoadingView(activity));
		layout.addView(messageView);
		layout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
		LinearLayout.LayoutParams.FILL_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);		
		
		layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.setLayoutParams(layoutparams);		
		rootLayout.addView(layout);

		positiveButton = new Button(activity);
		neutralButton = new Button(activity);
		negativeButton = new Button(activity);
		// The buttons share the bar with the spinner and message. They stay hidden until a setter
		// supplies a listener.
		layout.addView(positiveButton);
		layout.addView(neutralButton);
		layout.addView(negativeButton);
		positiveButton.setOnClickListener(new DialogButton0Listener(this));
		neutralButton.setOnClickListener(new DialogButton1Listener(this));
		negativeButton.setOnClickListener(new DialogButton2Listener(this));
// Hide buttons by default
		positiveButton.setVisibility(View.GONE);
		neutralButton.setVisibility(View.GONE);
		negativeButton.setVisibility(View.GONE);

		// Container above the bar, filled in setContent
		contentContainer = new LinearLayout(activity);
		contentContainer.setGravity(Gravity.CENTER);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ABOVE,layout.getId());
		contentContainer.setLayoutParams(rlp);
		rootLayout.addView(contentContainer);
		contentContainer.addView(adLayout);	
		
	}
	
	public void loadConfigAsync() {
		new Thread(new ConfigFetcher(this)).start();
	}	
	
	public void setBackgroundImage(BitmapDrawable bm) {
	}
	public void setMessage(String msg) { messageView.setText(msg); }

	public void setTitle(String title) {}
	public void setContent(View view) {
		contentContainer.removeAllViews();
		contentContainer.addView(view);
	}

	/**
	 * A null listener hides the button, but its text is still stored.
	 */
	public void setPositiveButton(String text, OnClickListener listener) {
		if (listener == null) {
			positiveButton.setText(text);
			positiveListener = listener;
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setText(text);
			positiveListener = listener;
			positiveButton.setVisibility(View.VISIBLE);
		}
	}

	public void setNeutralButton(String text, OnClickListener listener) {
		if (listener == null) {
			neutralButton.setText(text);
			neutralListener = listener;
			neutralButton.setVisibility(View.GONE);
		} else {
			neutralButton.setText(text);
			neutralListener = listener;
			neutralButton.setVisibility(View.VISIBLE);
		}
	}

	public void setNegativeButton(String text, OnClickListener listener) {
		if (listener == null) {
			negativeButton.setText(text);
			negativeListener = listener;
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(text);
			negativeListener = listener;
			negativeButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Acts only while shown, so the repeated calls from onPause, onDestroy and InitTask do nothing
	 * after the first.
	 */
	public void cancel() {
		if (shown) {
			shown = false;
			super.cancel();
			super.hide();
		}
	}
	
	
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int key = event.getKeyCode();
		if (action == KeyEvent.ACTION_DOWN && key == KeyEvent.KEYCODE_SEARCH) return true;
		return super.dispatchKeyEvent(event);
	}	
	
	@Override public void onCreate(Bundle savedInstanceState) {  

		super.onCreate(savedInstanceState);
		Window window = getWindow();  
		window.setFlags(  
		WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		// Must come before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(rootLayout);
		
		window.setBackgroundDrawableResource(android.R.color.transparent);	
		window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);	
		WindowManager.LayoutParams params = window.getAttributes();  
		params.dimAmount = 0.8f;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		window.setAttributes(params);  		
	}  		
	public void onLoadFinished(){
	   activity.runOnUiThread(new AdStopTask(this)); 
    } 
	
	/**
	 * onResume calls this on every resume before init. The flag keeps the dialog from being shown
	 * twice.
	 */
	public void show() {
		if (!shown) {
			shown = true;
			super.show();
		}
	}	
}
