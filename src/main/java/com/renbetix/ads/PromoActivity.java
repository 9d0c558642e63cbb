package com.renbetix.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.renbetix.ads.widget.PromoDialog;
import com.renbetix.ads.widget.StyledTextContainer;
import com.renbetix.ads.widget.StyledTextView;
import com.renbetix.ads.widget.ThemedButton;
import com.ads.overlay.AdManager;
import com.util.toolkit.AppUtils;
import com.util.toolkit.XmlNode;
import com.google.ads.AdView;
import com.riose.funcookingpizzas.game.v2442.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class PromoActivity extends Activity implements Runnable {
	/**
	 * 8 * 0x400 = 8 * 1024 = 8192 bytes.
	 */
	static int BUFFER_SIZE = 8*0x400; // 8KB
	
	boolean isPressBack;
	
	RelativeLayout mainlayout, bottomlayout;
	LinearLayout expendlayout, datalayout, adlayout;
	ScrollView scrollLayout;
	Button moreButton;
	AdView adView;
	
	ProgressDialog mProgressDialog;
	
	int type_Step;
	
	String recommend_url; 
	String more_url;
	boolean isErrorFinish;
	/**
	 * Static, so it outlives a recreated activity and limits the config download to once per
	 * process until onDestroy resets it.
	 */
	static boolean isLoad;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The stored count is read before init and setup, then incremented and saved after them. A
		// missing file reads as 0, so the first run stores 1.
		AdManager.shellRunCount = getNum("shell_time.db");
		AdManager.init(this);
		setup();
		
		AdManager.shellRunCount ++;
		saveNum("shell_time.db", AdManager.shellRunCount);
		if (AdManager.debugMode) System.out.println("Apps.shell_Run_Times:"+AdManager.shellRunCount);
		
		checkHavePlayer();
	}
	
	/**
	 * Returns whether the player's data directory exists. When it does not, a dialog offers Adobe,
	 * Google Play or Cancel, and the method still returns false right away.
	 */
	public boolean checkHavePlayer() {
		String path = "data/data/com.adobe.flashplayer/";
		boolean isInstalled = new File(path).exists();
		
		if (!isInstalled) {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle("Info");
			dialog.setMessage("Running this game requires Adobe Flash Player, please select one way to install. ");
			dialog.setButton3("Adobe", new DownloadClickListener(this));
			dialog.setButton("Google Play", new GooglePlayClickListener(this));
			dialog.setButton2("Cancel", new CancelClickListener(this));
			dialog.show();
		}
		
		return isInstalled;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		try {
			// Unless the server sent a finish tag, destroying this activity kills the whole
			// process. In that case isLoad is reset only if the kill did not take effect at once.
			if (!isErrorFinish) android.os.Process.killProcess(android.os.Process.myPid());
			isLoad = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Menu are treated alike. The first press only shows the toast and sets the flag,
		// and since the flag is never cleared, any later press finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
			if (!isPressBack) {
				isPressBack = true;
				Toast.makeText(this, "Press 'Back Key' again to exit.", Toast.LENGTH_LONG).show();
			} else {
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the config download only once, even when the activity is resumed many times.
		if (!isLoad) {
			new Thread(this).start();
			isLoad = true;
		}
	}

	@Override
	public void run() {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append(AdManager.confHost);
			sb.append(AppUtils.buildTemplateParams(this));
			sb.append("&show=").append(AdManager.shellRunCount);
			
			byte[] bytes = AppUtils.downloadUrl(sb.toString(), false);
			runOnUiThread(new ParseResponseRunnable(this, bytes));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles one node by tag, then parses its children recursively. An ad node returns early, so
	 * its children are never visited. Unknown tags are ignored, but their children are still
	 * parsed.
	 */
	final void parse(final XmlNode node) {
		final String tag = node.getTagName();

		if (tag.equals("ad")) {
			final String adid = node.getAttribute("adid");
			final String type = node.getAttribute("type");
			final String view = node.getAttribute("view");
			final String test = node.getAttribute("test");
			final String adid2= node.getAttribute("adid2");
			new Thread(new PostAdRunnable(this, type, view, adid, adid2, test)).start();
			return;
			
		} else if (tag.equals("app")) {
			final String name = node.getAttribute("name");
			final String icon = node.getAttribute("icon");
			final String desc = node.getAttribute("desc");
			final String url  = node.getAttribute("url");
			new Thread(new PostAppViewRunnable(this, icon, name, desc, url)).start();
			
		} else if (tag.equals("more")) {
			// The same URL also becomes GameActivity.market_name.
			more_url = GameActivity.market_name = node.getAttribute("url");
		
		} else if (tag.equals("finish")) {
			// This flag stops onDestroy from killing the process.
			isErrorFinish = true;
			if(!AdManager.finishOnDismiss) new Thread(new SetLayoutRunnable(this)).start();
		} else if (tag.equals("show")) {
			// A missing or non-numeric value sets both counters to 0.
			AdManager.gameRunCount = AdManager.shellRunCount = AppUtils.parseIntOrZero(node.getAttribute("num"));
		}
		
		final XmlNode[] nodes = XmlNode.parseNodes(node.getContent());
		if (nodes != null) {
			for (final XmlNode n : nodes) {
				parse(n);
			}
		}
	}
	
	/**
	 * Returns true only when startActivity did not throw. Every failure is swallowed and reported
	 * as false.
	 */
	public boolean install(String fileName) {
		boolean done = false;
		try{
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(new File(fileName)), 
					"application/vnd.android.package-archive");
			startActivity(intent);
			done = true;
		}catch(Exception e){
		}
		
		return done;
	}
	
	/**
	 * Null or empty input does nothing. URLs with the given prefix try to open that store app by
	 * class name and fall back to a dialog; any other URL opens with ACTION_VIEW. Errors are
	 * ignored.
	 */
	public void doMore(String update_url) {
		if (!AppUtils.isNullOrEmpty(update_url)) {
			try{
				if (update_url.startsWith("http://c.moioio.com")) {
					try{
							Intent i = new Intent();
							i.setClassName("com.moioio", "com.moioio.MingStore");
							this.startActivity(i);
					}catch(Exception e){
						AlertDialog dialog = new AlertDialog.Builder(this).create();
						dialog.setTitle("Info");
						dialog.setMessage("Moioio Store - Enjoy tens of thousands of free games!");
						dialog.setButton("Install", new InstallClickListener(this));
						dialog.setButton2("Skip", new WebsiteClickListener(this));
						dialog.show();
					}
				} else {
					Uri uri = Uri.parse(update_url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}
			}catch(Exception e){
			}
		}
	}

	/**
	 * The context has to be an Activity, because each dpToPx call casts it.
	 */
	public static View getloadingView(Context context) {
		RelativeLayout mainlayout = new RelativeLayout(context);
		mainlayout.setBackgroundColor(0xff98989c);
		
		RelativeLayout.LayoutParams params;
		
		StyledTextContainer datalayout = new StyledTextContainer(context);
		
		// loading img
		LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(
				AppUtils.dpToPx((Activity)context, 20), AppUtils.dpToPx((Activity)context, 20));
		ProgressBar prog = new ProgressBar(context);
		prog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.iphone_loading_bar));
		prog.setLayoutParams(rparams);
		datalayout.addView(prog);
		
		StyledTextView statusTextView = new StyledTextView(context);
		statusTextView.setTextColor(0xff3e434a);
		statusTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		statusTextView.setShadowLayer(0.5f, 0.0f, 
				1.0f, 0xccffffff);
		statusTextView.setText("Loading...");
		statusTextView.setPadding(AppUtils.dpToPx((Activity)context, 8), 0, 0, 0);
		datalayout.addView(statusTextView);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The params are set after addView, and the centering rule takes effect at the next layout
		// pass.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		mainlayout.addView(datalayout);
		datalayout.setLayoutParams(params);
		
		return mainlayout;
	}

	/**
	 * Builds the whole screen in code. The ids 104, 136, 17 and 18 are what the RelativeLayout
	 * BELOW, LEFT_OF and RIGHT_OF rules resolve against, so they must stay unique within their
	 * parent.
	 */
	public void setup() {
		mainlayout = new RelativeLayout(this);
		mainlayout.setBackgroundColor(0xffc8cacc);
		
		StyledTextContainer datalayout = new StyledTextContainer(this);
		datalayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams params;
		
	    // top data
        RelativeLayout dataItemlayout = new RelativeLayout(this);
        dataItemlayout.setBackgroundResource(R.drawable.iphone_app_detail_top);
		
        // icon
        ImageView icon = new ImageView(this);
        // The cast sits outside the try, so an icon that is not a bitmap drawable throws here.
        // Only scaling and rounding failures are caught, and those leave the ImageView empty.
        Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.icon)).getBitmap();
        try {
	        // 54dp scaled inside a 62dp box. The 15dp right padding leaves room before the text.
	        int re = AppUtils.dpToPx(this, 54);
			Bitmap sbitmap = Bitmap.createScaledBitmap(bitmap, re, re, true);
	        icon.setImageBitmap(toRoundCorner(sbitmap, 10));
        }catch (Exception e) {
		}
		
        icon.setId(104);
        params = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this, 62), AppUtils.dpToPx(this, 62));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		icon.setLayoutParams(params);
		icon.setPadding(0, 0, AppUtils.dpToPx(this, 15), 0);
		
		dataItemlayout.addView(icon);
		
		// 右侧占位
		RelativeLayout priceItemlayout = new RelativeLayout(this);
		priceItemlayout.setId(136);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		priceItemlayout.setLayoutParams(params);
		
		dataItemlayout.addView(priceItemlayout);
		
		//text
        StyledTextContainer centerTextlayout = new StyledTextContainer(this);
        //title
        StyledTextView appname = new StyledTextView(this);
        appname.setTextColor(0xff000000);
        appname.getPaint().setFakeBoldText(true);
        appname.setShadowLayer(0.5f, 0.0f, 
				1.0f, 0xccffffff);
        appname.setTextSize(16);
        appname.setText(getString(R.string.app_name));
        centerTextlayout.addView(appname);
        //type
        final StyledTextView apptype = new StyledTextView(this);
        apptype.setTextSize(12);
        apptype.setTextColor(0xff3a3a3a);
        apptype.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        apptype.setShadowLayer(0.5f, 0.0f, 
				1.0f, 0xccffffff);
        apptype.setText("free");
        centerTextlayout.addView(apptype);
        
        StyledTextContainer t = new StyledTextContainer(this);
        t.setOrientation(LinearLayout.HORIZONTAL);
        // The root view of the inflated layout must be a RatingBar, or this cast throws.
        final RatingBar r = (RatingBar) getLayoutInflater().inflate(com.google.ads.R.layout.admob_layout_320_50_test, null);
        r.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        r.setNumStars(5);
        r.setRating(4);
        r.setStepSize(1);
        t.addView(r);
        
        StyledTextView appvotes= new StyledTextView(this);
        appvotes.setTextSize(12);
        appvotes.setTextColor(0xff3a3a3a);
        appvotes.setShadowLayer(0.5f, 0.0f, 
				1.0f, 0xccffffff);
        Random random = new Random();
        // nextInt(5678) returns 0 to 5677, so the text ranges from 5678 to 11355. Math.abs never
        // changes the value because it is never negative.
        appvotes.setText((Math.abs(random.nextInt(5678)) + 5678) + " downloads");
        
        appvotes.setSingleLine();
        t.addView(appvotes);
        
        centerTextlayout.addView(t);
        
        centerTextlayout.setOrientation(LinearLayout.VERTICAL);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, priceItemlayout.getId());
        params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        centerTextlayout.setLayoutParams(params);
        dataItemlayout.addView(centerTextlayout);
        
        dataItemlayout.setPadding(AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 3), AppUtils.dpToPx(this, 10), 
				AppUtils.dpToPx(this, 3));
        
        datalayout.addView(dataItemlayout);
		
        
        datalayout.setId(17);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, AppUtils.dpToPx(this, 68));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		datalayout.setLayoutParams(params);
		
		mainlayout.addView(datalayout);
		
		
		// btn panel
		RelativeLayout ll = new RelativeLayout(this);
		
		ThemedButton playButton = new ThemedButton(this);
		playButton.setBackgroundResource(R.drawable.iphone_app_detail_download);
		playButton.setTextColor(0xffffffff);
		playButton.setShadowLayer(
				0.5f, 
				0.0f, 
				-1.0f, 
				0xcc000000);
		playButton.setId(2185);
		playButton.setText("Play Now");
		// Each button is half the screen width minus 10dp. For example, a 720px screen at density
		// 2 gives 360 - 20 = 340px.
		params = new RelativeLayout.LayoutParams(AppUtils.getScreenWidth(this)/2-AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 40));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		playButton.setLayoutParams(params);
		ll.addView(playButton);
		
		playButton.setOnClickListener(new StartGameClickListener(this));
		
		//More
		ThemedButton moreGamesButton = new ThemedButton(this);
		moreGamesButton.setBackgroundResource(R.drawable.iphone_app_detail_download);
		moreGamesButton.setTextColor(0xffffffff);
		moreGamesButton.setShadowLayer(
				0.5f, 
				0.0f, 
				-1.0f, 
				0xcc000000);
		moreGamesButton.setText("More Games");
		params = new RelativeLayout.LayoutParams(AppUtils.getScreenWidth(this)/2-AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 40));
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreGamesButton.setLayoutParams(params);
		ll.addView(moreGamesButton);
		
		moreGamesButton.setOnClickListener(new MoreClickListener(this));
		
		ll.setPadding(AppUtils.dpToPx(this, 5), 0, AppUtils.dpToPx(this, 5), 
				AppUtils.dpToPx(this, 5));
		
		ll.setId(18);
		mainlayout.addView(ll);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, datalayout.getId());
		ll.setLayoutParams(params);
		
		
		// content
		ScrollView sv = new ScrollView(this);
		
		expendlayout = new LinearLayout(this);
		expendlayout.setOrientation(LinearLayout.VERTICAL);
		
		sv.addView(expendlayout);
		
		sv.setBackgroundColor(0xff98989c);
		mainlayout.addView(sv);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// Fills everything below the button panel, which in turn sits below the header with id 17.
		params.addRule(RelativeLayout.BELOW, ll.getId());
		sv.setLayoutParams(params);
		
		setContentView(mainlayout);
	}
	
	/**
	 * Can be called from worker threads, because the text update is posted to the UI thread.
	 */
	final void setText(String msg) { runOnUiThread(new SetMessageRunnable(this, msg)); }

	/* NUM UTIL */
	private int getNum(String savedFile){
		int ret = 0;
		try{
			final byte[] b = AppUtils.readAllBytes(openFileInput(savedFile));
			
			if (b != null){
				final String s = new String(b);
				int k1 = s.indexOf('<');
				int k2 = s.lastIndexOf('>');
				String result_ = s.substring(k1+1, k2);
				ret = AppUtils.parseIntOrZero(result_);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Overwrites the file with "<times>" in private mode. Returns times even when the write
	 * failed.
	 */
	private int saveNum(String savedFile, int times) {
		try{
			final byte[] b = ("<"+times+">").getBytes();
			FileOutputStream out;	
			out=openFileOutput(savedFile,MODE_PRIVATE);	
			out.write(b);	
			out.close();
		} catch(Exception e){
			e.printStackTrace();
		}
		
		return times;
	}
	/* END UTIL */
	
	
	public void exit() {
		PromoDialog dialog = new PromoDialog(this);
		dialog.setTitle("Info");
		dialog.setMessage("Are you sure you want to quit?");
		dialog.setPositiveButton("Yes", new ExitClickListener(this));
		dialog.setNegativeButton("No", new DismissClickListener(this));
		dialog.show();
	}

	/**
	 * Output is 1.5 times the source height: the source on top and its lower half flipped beneath
	 * it. For example, 100x80 becomes 100x120. The DST_IN gradient fades the flipped part from
	 * alpha 0x70 to fully transparent.
	 */
	public static Bitmap createReflectedImage(Bitmap orignalImage) {  
		int width = orignalImage.getWidth();
		int height = orignalImage.getHeight();

		Matrix matrix = new Matrix();
		// 垂直翻转
		matrix.preScale(1, -1);
		// 创建反转后的图片
		Bitmap rotateImage = Bitmap.createBitmap(orignalImage, 0, height / 2, width, height / 2, matrix, false);

		// 创建反射图片，高度为原图的一倍半
		Bitmap reflectionImage = Bitmap.createBitmap(width, (height / 2 + height), Bitmap.Config.ARGB_8888);
		// 创建canvas对象
		Canvas canvas = new Canvas(reflectionImage);
		// 画入原始图片
		canvas.drawBitmap(orignalImage, 0, 0, null);
		Paint defaultPaint = new Paint();
		canvas.drawRect(0, height, width, height, defaultPaint);
		// 画入倒影图片
		canvas.drawBitmap(rotateImage, 0, height, null);

		Paint paint = new Paint();
		// 创建线性渐变LinearGradient对象
		LinearGradient shader = new LinearGradient(0, orignalImage.getHeight(), 0, reflectionImage.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// 画入渐变效果
		canvas.drawRect(0, height, width, reflectionImage.getHeight(), paint);
		return reflectionImage;
	}

	/**
	 * Keeps only the pixels of b inside a rounded rectangle, because SRC_IN draws the source only
	 * where the grey shape was painted. The result is then redrawn onto a bitmap 4px taller to fit
	 * a shadow offset 2px down, so 108x108 becomes 108x112.
	 */
	public static Bitmap toRoundCorner(Bitmap b, int radius) {
		final int w = b.getWidth();
		final int h = b.getHeight();

		Bitmap roundCorner = Bitmap
				.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundCorner);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, w, h);
		RectF rectF = new RectF(rect);
		final float roundPx = radius;
		paint.setAntiAlias(true);
		// 颜色为透明
		canvas.drawARGB(0, 0, 0, 0);
		// 颜色为深灰色
		paint.setColor(0xFF424242);
		// 使用 drawRoundRect 画圆角矩形
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// 设置图像重叠时的处理方式
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 将原图绘制到圆角区域内
		canvas.drawBitmap(b, rect, rect, paint);

			Bitmap reflectionImage = Bitmap.createBitmap(w, (h + 4), Bitmap.Config.ARGB_8888);
			// 创建canvas对象
			Canvas canvas2 = new Canvas(reflectionImage);
			canvas2.drawARGB(0, 0, 0, 0);
			Paint paint2 = new Paint();
			// 抗锯齿
			paint2.setAntiAlias(true);
			Rect rect2 = new Rect(0, 0, w, h);
			RectF rectF2 = new RectF(rect2);
			// 画阴影
			paint2.setShadowLayer(2, 0, 2, 0xff000000);
			// 使用 drawRoundRect 画圆角矩形
			canvas2.drawRoundRect(rectF2, roundPx, roundPx, paint2);
			canvas2.drawBitmap(roundCorner, 0, 0, null);

			roundCorner = reflectionImage;
		return roundCorner;
	}


	/**
	 * An i of 0 selects the first background, and any other value selects the second. The context
	 * must be an Activity for the casts. saveStyles is called only after every addItem.
	 */
	public static View getAppView(Context context, Bitmap icon, String type, String name, 
			String votes, int i, View.OnClickListener clicker) {
		StyledTextContainer dataItemlayout = new StyledTextContainer(context);
		dataItemlayout.setOnClickListener(clicker);
		
		if (i == 0) dataItemlayout.setBackgroundResource(R.drawable.iphone_list_item_0);
		else dataItemlayout.setBackgroundResource(R.drawable.iphone_list_item_1);
		
		dataItemlayout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams commonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 
				AppUtils.dpToPx((Activity)context, 1));
		RelativeLayout.LayoutParams params;
		RelativeLayout ll = new RelativeLayout(context);
		
        // icon
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(icon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The ids 104 and 136 repeat in every item. They only need to be unique within each item's
        // own RelativeLayout, where the LEFT_OF and RIGHT_OF rules resolve them.
        imageView.setId(104);
        params = new RelativeLayout.LayoutParams(AppUtils.dpToPx((Activity)context, 62), AppUtils.dpToPx((Activity)context, 62));
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		imageView.setLayoutParams(params);
		
		ll.addView(imageView);
		
		//right 价格
		RelativeLayout priceItemlayout = new RelativeLayout(context);
		priceItemlayout.setId(136);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		priceItemlayout.setLayoutParams(params);
		
	    StyledTextView price = new StyledTextView(context);
	    dataItemlayout.addItem(price);
	    price.setTextColor(0xff3a3a3a);
	    price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	    price.setShadowLayer(0.5f, 0.0f, 
				1.0f, 0xccffffff);
	    price.setText("Play   >");
	    priceItemlayout.addView(price);
		
		ll.addView(priceItemlayout);
		
		//text
        StyledTextContainer centerTextlayout = new StyledTextContainer(context);
        //title
        StyledTextView appname = new StyledTextView(context);
        dataItemlayout.addItem(appname);
        appname.setTextSize(12);
        appname.setTextColor(0xff3a3a3a);
        appname.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        appname.setShadowLayer(0.5f, 0.0f, 
				1.0f, 0xccffffff);
        appname.setText(type);
        centerTextlayout.addView(appname);
        //type
        final StyledTextView apptype = new StyledTextView(context);
        dataItemlayout.addItem(apptype);
        apptype.setTextSize(16);
        apptype.setTextColor(0xff000000);
        apptype.getPaint().setFakeBoldText(true);
        apptype.setShadowLayer(0.5f, 0.0f, 
				1.0f, 0xccffffff);
        apptype.setText(name);
        apptype.setSingleLine();
        centerTextlayout.addView(apptype);
        
        StyledTextContainer t = new StyledTextContainer(context);
        t.setOrientation(LinearLayout.HORIZONTAL);
        final RatingBar r = (RatingBar) ((Activity)context).getLayoutInflater().inflate(com.google.ads.R.layout.admob_layout_320_50_test, null);
        r.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        r.setNumStars(5);
        r.setRating(4);
        r.setStepSize(1);
        t.addView(r);
        
        StyledTextView appvotes= new StyledTextView(context);
        dataItemlayout.addItem(appvotes);
        appvotes.setTextSize(12);
        appvotes.setTextColor(0xff3a3a3a);
        appvotes.setShadowLayer(0.5f, 0.0f, 
				1.0f, 0xccffffff);
        appvotes.setText(votes);
        appvotes.setSingleLine();
        t.addView(appvotes);
        
        centerTextlayout.addView(t);
        
        centerTextlayout.setOrientation(LinearLayout.VERTICAL);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, priceItemlayout.getId());
        params.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        centerTextlayout.setLayoutParams(params);
        ll.addView(centerTextlayout);
        
        dataItemlayout.addView(ll);
		
        centerTextlayout.setPadding(AppUtils.dpToPx((Activity)context, 8), 0, 
        		AppUtils.dpToPx((Activity)context, 8), 0);
        ll.setPadding(AppUtils.dpToPx((Activity)context, 10), AppUtils.dpToPx((Activity)context, 3), 
        		AppUtils.dpToPx((Activity)context, 10), AppUtils.dpToPx((Activity)context, 3));
        dataItemlayout.saveStyles();
		return dataItemlayout;
	}
}
