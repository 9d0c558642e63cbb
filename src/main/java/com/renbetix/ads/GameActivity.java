package com.renbetix.ads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageParser;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.a.a.gamepad.GamePadView;
import com.renbetix.ads.widget.PromoDialog;
import com.renbetix.ads.media.Resources;
import com.ads.overlay.AdManager;
import com.util.toolkit.AppUtils;
import com.util.toolkit.CountdownTimer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the game page in a WebView. The gamepad overlay and ad window are added only after loading
 * finishes. Each call to run() advances the loading progress by one step.
 */
public class GameActivity extends Activity implements Runnable{

	FrameLayout layout;
	FrameLayout ad_layout;
	private WindowManager.LayoutParams wmParams;
	WindowManager wManager;
	protected boolean isShowDialog;
	int step = 0;
	int total = 12;
	GamePadView gamePad;
	LoadingDialog mingDialog;
	public WebView web;
	
	
	boolean isInit;
	boolean isShowControl;
	PromoDialog alert_pop;
	CountdownTimer timer;
	
	/**
	 * Calls a public no-argument WebView method by name. Does nothing while web is null.
	 */
	private void callWeb(String methodname){	
		
		if (web != null){			
			Method method = null;
			try {
				// invoked by name so that a missing method is tolerated
				method = WebView.class.getMethod(methodname);
				method.invoke(web);
			} catch (Exception e) {
			}
		}
	}	
	
	 /**
	  * Reads a count stored as "<n>", e.g. "<7>" gives 7. Returns 0 if the file is missing or
	  * unreadable.
	  */
	 private int getNum(String file_name){
	    int ret = 0;
	    try {
			FileInputStream in = openFileInput(file_name);
			byte[] data = AppUtils.readAllBytes(in);
			if (data != null){
				String b = new String(data);
				b = b.substring(b.indexOf('<')+1,b.lastIndexOf('>'));
				ret = AppUtils.parseIntOrZero(b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	 }
	 
	 /**
	  * Replaces the file with "<ret>". Returns ret unchanged even when the write fails.
	  */
	 private int saveNum(String file_name,int ret){
	   try {
			
			String b = "<"+ret+">";						
			byte[] data = b.getBytes();			
			FileOutputStream fos = openFileOutput(file_name,Context.MODE_PRIVATE);
			fos.write(data);			
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	 }	
	
	@Override public void onCreate(Bundle savedInstanceState) {      	
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView, which init() calls further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// gameRunCount still holds the previous count while AdManager.init runs. On first launch
		// that is 0, and 1 is saved.
		AdManager.gameRunCount = getNum("game_time.db");
		AdManager.init(this);
		AdManager.gameRunCount++;
		saveNum("game_time.db", AdManager.gameRunCount);
		if(AdManager.debugMode) System.out.println("Apps.game_Run_Times:"+AdManager.gameRunCount);
		
		layout = new FrameLayout(this);
		ad_layout = new FrameLayout(this);
		ad_layout.setBackgroundColor(0xffc0c0c0);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
		ad_layout.setLayoutParams(flp);
		byte[] data;
		String b;
		/**
		 * frequency
		 */
		int ret = 0;
		// A second launch counter in time.conf, using the same "<n>" format. A missing file starts
		// it at 1.
		data = AppUtils.readFileBytes("/data/data/"+getPackageName()+"/time.conf");
		if (data != null){
			b = new String(data);
			b = b.substring(b.indexOf('<')+1,b.indexOf('>'));
			ret = AppUtils.parseIntOrZero(b);
		}
		ret += 1;
		AppUtils.writeBytesToFile("/data/data/"+getPackageName()+"/time.conf", ("<"+ret+">").getBytes());
		mingDialog = new LoadingDialog(this);		
		// init() relies on layout, ad_layout and mingDialog already being created above.
		init();
	}
	
	@Override public void onDestroy() {
		super.onDestroy();
		try { 	
			if(web != null) 
			{	
				web.clearView();
				web.destroy();
			}
			// adWindow is static, so it is cleared here. InitTask then builds a new one for the
			// next instance instead of reusing this activity's.
			if (adWindow != null) adWindow.dismiss();
			adWindow = null;
			if (mingDialog != null) {
				mingDialog.cancel();
				mingDialog.hide();
			}
			if(timer != null) timer.stop();
		}catch(Exception ex){	
			ex.printStackTrace();
		}
	}
	
	
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
			// Back and Menu both open the quit prompt instead of leaving the activity.
			case KeyEvent.KEYCODE_BACK:			
			case KeyEvent.KEYCODE_MENU:			
				exit();			
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override public boolean dispatchKeyEvent(KeyEvent event) {
		// Search key presses are consumed so they never reach the system.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_SEARCH:
					return true;				
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		try {
			if (web != null){				
				web.pauseTimers();				
				callWeb("onPause");
			}			
			dpadControl(false);			
			if (mingDialog != null) {
				mingDialog.cancel();
				mingDialog.hide();
			}
			if (alert_pop != null) {
				alert_pop.cancel();
				alert_pop.hide();
			}
			// The timer is paused only while loading is unfinished. After InitTask it has already
			// been stopped.
			if(!isInit && timer != null) timer.pause();
			if (adWindow != null) adWindow.dismiss();
		}catch(Exception ex){
			if(AdManager.debugMode) ex.printStackTrace();					
		}	
		
	}
	
	@Override
	public void onResume() {
		super.onResume();				
		try { 
			if (web != null){				
				web.resumeTimers();				
				callWeb("onResume");
			}			
			dpadControl(true);
			if(!isInit && timer != null) timer.resume();
			// The loading dialog comes back on resume only before init, because onPause hid it.
			if (mingDialog != null && !isInit) mingDialog.show();
			// The ad window is refreshed only when the loading dialog is not on screen.
			if (mingDialog != null && !mingDialog.shown && adWindow != null) adWindow.refresh();
		}catch(Exception ex){
			if(AdManager.debugMode) ex.printStackTrace();					
		}
	}
	
	@Override
	public void onStart(){		
		super.onStart();		
	}
 
	@Override
	public void onStop(){
		super.onStop();
	}
	
	
	public static String market_name;
	public static String link_url;
	
	/**
	 * Static, so the listeners and InitTask reach the same window through the class.
	 */
	static OverlayAdWindow adWindow;

	public void init(){
		web = new WebView(this);
		web.getSettings().setAllowFileAccess(true);
		web.getSettings().setSupportZoom(false);		
		web.getSettings().setJavaScriptEnabled(true);
	    web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    web.getSettings().setUseWideViewPort(false);
	    web.getSettings().setBuiltInZoomControls(false);  
		web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		web.setBackgroundColor(0xff000000);
		web.getSettings().setPluginsEnabled(true);
		try {
			
			String swf_name = com.renbetix.ads.R.extractGame(this);
			int[] dim = Resources.readSize(swf_name);	
			int full_width = AppUtils.getScreenWidth(this);
			int full_height = AppUtils.getScreenHeight(this);
			
			// A page wider than the screen is first shrunk keeping its aspect ratio, e.g. 800x600
			// on a 480-wide screen becomes 480x360.
			if (dim[0] > full_width){
				float r = ((float)full_width)/dim[0];
				dim[0] = full_width;
				dim[1] = (int)(r*dim[1]);
			}
			
			// Both sides are then stretched to fill the screen, so 480x360 on 480x800 becomes
			// 480x800. The clamp below catches float rounding that exceeds the height.
			float sw_r = ((float)full_width)/dim[0];
			float sh_r = ((float)full_height)/dim[1];
			dim[0] = (int)(sw_r*dim[0]);
			dim[1] = (int)(sh_r*dim[1]);
			if (dim[1] > full_height) dim[1] = full_height;			
			String name = new File(swf_name).getName();
			byte[] buffer = AppUtils.readAllBytes(this.getAssets().open("contents.html"));
			String html = new String(buffer);
			html = AppUtils.replaceText(html, "$(width)", String.valueOf(dim[0]), true);
			html = AppUtils.replaceText(html, "$(height)", String.valueOf(dim[1]), true);
			// full_width and full_height receive the scaled size, not the raw screen size.
			// scale_width is two thirds of the width, e.g. 480 gives 320.
			html = AppUtils.replaceText(html, "$(full_width)", String.valueOf(dim[0]), true);
			html = AppUtils.replaceText(html, "$(full_height)", String.valueOf(dim[1]), true);
			html = AppUtils.replaceText(html, "$(scale_width)", String.valueOf(2*dim[0]/3), true);
			html = AppUtils.replaceText(html, "$(scale_height)", String.valueOf(dim[1]-AppUtils.dpToPx(this, 50)), true);
			html = AppUtils.replaceText(html, "$(swf)", "file://"+swf_name, true);
			html = AppUtils.replaceText(html, "$(name)", name, true);
			if (AdManager.debugMode) System.out.println(html);
			// The filled template is loaded from files/flash/ming.html. An IOException skips the
			// page load, but the rest of init still runs.
			AppUtils.writeBytesToFile(getFilesDir()+"/flash/ming.html", html.getBytes());
			web.loadUrl("file://"+getFilesDir()+"/flash/ming.html");
		} catch (IOException e) {
			e.printStackTrace();
		}
		web.setWebViewClient(new WebPageClient(this));
		wManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		gamePad = new GamePadView(this);		
		layout.addView(web);
		layout.addView(ad_layout);
		setContentView(layout);
		// The fetch may set AdManager.skipLoading, which makes the next run() jump straight to
		// InitTask.
		mingDialog.loadConfigAsync();
		timer = new CountdownTimer(this, 1000L);
		mingDialog.setMessage("");
		mingDialog.show();
	}
	
	/**
	 * Hands the file to the system package installer. Returns false only when starting that
	 * activity throws.
	 */
	public boolean install(String filename){
		boolean ret = true;
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);		
			intent.setDataAndType(Uri.fromFile(new File(filename)), "application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Returns the name of the last activity that declares a MAIN action, because break leaves only
	 * the action loop. Returns "" when no activity declares one, and null when parsing fails.
	 */
	public static String getMainClassFromApk(String apkFile){
		String mainAct = null;

		try {
			PackageParser parser = new PackageParser();
			File sourceFile = new File(apkFile);
			PackageParser.Package apkPackage = parser.parsePackage(sourceFile, 0);
			//To check whether there is an IntentFilter present with Action MAIN
			ArrayList<PackageParser.Activity> activities = apkPackage.activities;
			mainAct ="";
			for (PackageParser.Activity activity : activities){
				for (PackageParser.ActivityIntentInfo filter : activity.intents){
					int numActions = filter.countActions();
					for (int i1 = 0; i1 < numActions; i1++){
						String action = filter.getAction(i1);
						if (action.equals(Intent.ACTION_MAIN)) {
							mainAct = activity.info.name;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			mainAct = null;
		}
		return mainAct;
	}
	
	/**
	 * Does nothing until InitTask sets isInit. isShowControl keeps the gamepad from being added or
	 * removed twice.
	 */
	public void dpadControl(boolean show){
		if (!isInit) return;
		
		if (show){			
			if (!isShowControl){
				isShowControl = true;
				wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
				wmParams.format = PixelFormat.TRANSLUCENT;
				// FLAG_NOT_FOCUSABLE keeps key events, including Back, going to the activity
				// rather than the overlay.
				wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM |
				            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				wmParams.width = WindowManager.LayoutParams.FILL_PARENT;
				wmParams.height = WindowManager.LayoutParams.FILL_PARENT;
				wmParams.x =0;
				wmParams.y =0;
				wmParams.gravity = Gravity.LEFT | Gravity.TOP;
				wManager.addView(gamePad,wmParams);
			}			
		}else{
			if (isShowControl){
				isShowControl = false;
				wManager.removeView(gamePad);
			}
		}
	}
	
	/**
	 * clear other working applicatons
	 */
	public void freeCPU(){
		try {	
			ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
			List <RunningAppProcessInfo> list = mActivityManager.getRunningAppProcesses();
			for (RunningAppProcessInfo process : list){
				if (process.processName.equals("system") 
				|| process.processName.startsWith("com.android.")
				|| process.processName.startsWith("com.htc")
				|| process.processName.startsWith("android.")
				|| process.processName == null
				)
				{
					continue;
				}				
				mActivityManager.restartPackage(process.processName);
			}
		}catch(Exception ex){	
			if(AdManager.debugMode) ex.printStackTrace();
		}		
	}
	
	/**
	 * Hides the gamepad and ad window before showing the prompt. The "No" and "More" listeners
	 * restore them.
	 */
	public void exit(){
		
		dpadControl(false);
		if (adWindow != null) adWindow.dismiss();
		alert_pop = new PromoDialog(this,3);
		alert_pop.setTitle("Info");
		alert_pop.setMessage("Are you sure you want to quit?");
		alert_pop.setPositiveButton("Yes", new ExitClickListener2(this));
		alert_pop.setNeutralButton("No", new ExitCancelListener(this));	
		alert_pop.setNegativeButton("More", new ExitMarketListener(this));
		alert_pop.show();
		
		if (AdManager.shownCount == -1) {
			AdManager.shownCount = 0;
		}		
	}
	
	/**
	 * Each call adds one step out of total. Once step exceeds 12, or at once when skipLoading is
	 * set, InitTask is posted to the UI thread.
	 */
	public void run(){
		try {
			step++;
			if (AdManager.skipLoading) step = total+1;
			if (step > total){
				runOnUiThread(new InitTask(this));
			}else{
				runOnUiThread(new ProgressUpdater(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
