/*
 * Touch overlay that builds game pad widgets from an XML layout and turns touches on them into key
 * events sent to the host activity. loadElement parses the XML, and parseElement walks it
 * recursively, creating widgets in document order; a layout value that names another widget by id
 * needs that widget to be parsed first. onTouchEvent hit-tests every pointer with widgetAt, then
 * pressWidget or releaseWidget dispatches ACTION_DOWN or ACTION_UP with the key code stored on the
 * widget. When the last pointer lands on no widget or on a toggle button, the touch is also passed
 * on to the host.
 */
package com.a.a.gamepad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renbetix.ads.GameActivity;
import com.ads.overlay.AdManager;
import com.util.toolkit.AppUtils;
import com.util.toolkit.XmlNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 一个比较完整的game pad实现.
 * 
 * <pre>
 * 1. 从xml装载方向键、按键等控件
 * 2. 控件位置可以相对屏幕或其他控件
 * </pre>
 * 
 * .
 */
public class GamePadView extends View {
	static int idleMode = 0;
	static int defaultMode = 1;
	public static final int stateIdle = 0;
	public static final int statePressed = 1;
	public static final int stateLocked = 2;
	public static final int keyEnter = KeyEvent.KEYCODE_ENTER;
	public static final int layoutCompact = 1;
	public static final int layoutWide = 2;
	public static final int layoutTall = 2;
	/**
	 * Indexed by quadrantOf's result: 0 left, 1 up, 2 right, 3 down.
	 */
	static private final int[] dpadKeyCodes = { KeyEvent.KEYCODE_DPAD_LEFT,
			KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT,
			KeyEvent.KEYCODE_DPAD_DOWN };

	String resourcePath;
	Bitmap background;
	boolean loaded;
	/**
	 * Multipliers applied to raw pointer coordinates in scaledX and scaledY; they stay 1 in this
	 * class.
	 */
	private float scaleX = 1, scaleY = 1;
	/**
	 * Maps the value names used in the layout to key codes; initKeyMap fills it in the
	 * constructor, before any layout is parsed.
	 */
	Hashtable<String, Integer> keyCodes = new Hashtable<String, Integer>();
	private GameActivity host;
	private ArrayList<Widget> widgets = new ArrayList<Widget>();
	/**
	 * Lets layout values such as topTo(id,10) find widgets that were created earlier.
	 */
	private Hashtable<String, Widget> widgetsById = new Hashtable<String, Widget>();
	/**
	 * Written by directionKeyAt as a DpadWidget cell index (0 up, 1 down, 2 left, 3 right), which
	 * is a different order from dpadKeyCodes.
	 */
	int dpadDirection = 0;
	int cellSize = 4;
	int rowCount = 5;
	int colCount = 6;
	int maxCount = 7;
	Paint paint = new Paint();
	/**
	 * Same object as host, kept as an Activity for asset access and screen size lookups.
	 */
	private Activity activity;
	int lastTouchX = 0;
	int lastTouchY = 0;

	public GamePadView(GameActivity context) {
		super(context);
		this.host = context;
		this.activity = context;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.initKeyMap();
	}

	private float scaledX(MotionEvent event, int index, boolean adjust) {
		final float x = MotionCompat.pointerX(event, index);
		return x * this.scaleX;
	}

	private float scaledY(MotionEvent event, int index, boolean adjust) {
		final float y = MotionCompat.pointerY(event, index);
		return y * this.scaleY;
	}

	/**
	 * cx and cy are the touch position as fractions of the widget size, from 0 to 1. The axis
	 * farther from the centre wins, and ties go to the horizontal axis. For example, (0.2, 0.4)
	 * gives dx -0.3 and dy -0.1, so the result is 0, which is left.
	 */
	private int quadrantOf(float cx, float cy) {
		final float dx = cx - 0.5f;
		final float dy = cy - 0.5f;
		if (Math.abs(dx) >= Math.abs(dy)) {
			return (dx) < 0 ? 0 : 2;
		} else {
			return (dy) < 0 ? 1 : 3;
		}
	}

	private void onDirectionChanged(int keyCode) {
	}

	/**
	 * Sends ACTION_UP with the key code saved at press time, not the widget's current code, so a
	 * d-pad releases the same direction it pressed. A widget pressed with key code 0 is cleared
	 * without a key event or redraw.
	 */
	private void releaseWidget(Widget widget) {
		if (widget.pressed) {
			int keyCode = widget.getPressedKeyCode();
			widget.release();
			if (keyCode != 0) {
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
				host.dispatchKeyEvent(event);
				redraw();
			}

		}
	}

	/**
	 * An early return for widgets that are already pressed stops ACTION_MOVE events on a held
	 * widget from sending repeated key downs.
	 */
	private void pressWidget(Widget widget, float mx, float my) {
		if (widget.pressed)
			return;

		// Touch position relative to the widget, as fractions: a touch 30 px into a 120 px wide
		// pad gives cx 0.25.
		float cx = (mx - widget.getLeft()) / widget.getWidth();
		float cy = (my - widget.getTop()) / widget.getHeight();
		int keyCode;
		widget.press();

		if (widget instanceof ActionButton) {
			// action buttons send no key event
			onDirectionChanged(widget.getKeyCode());
			keyCode = 0;
		} else if (widget instanceof ToggleButton) {
			((ToggleButton) widget)
					.setToggled(!((ToggleButton) widget).isToggled());
			keyCode = 0;

			// Toggling also enables or disables every other widget except toggle and scale
			// buttons.
			setActive(((ToggleButton) widget).isToggled());
			redraw();

		} else if (widget instanceof ScaleButton) {
			((ScaleButton) widget)
					.setExpanded(!((ScaleButton) widget).isExpanded());
			keyCode = 0;
			// Runs full() or scale() in the host's web view through a javascript: URL, matching
			// the new expanded state.
			if (((ScaleButton) widget).isExpanded()) {
				host.web.loadUrl("javascript:full()");
			} else {
				host.web.loadUrl("javascript:scale()");
			}
			redraw();
		} else if (widget instanceof DpadWidget) {
			// directionKeyAt sets dpadDirection, which select then reads, so these two calls must
			// stay in this order.
			keyCode = directionKeyAt(cx, cy);
			((DpadWidget) widget).select(dpadDirection);
		} else {
			keyCode = widget.getKeyCode();
		}

		// Saved so releaseWidget can send the matching key up; 0 means there is nothing to send.
		widget.setPressedKeyCode(keyCode);
		if (keyCode != 0) {
			KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
			host.dispatchKeyEvent(event);
			redraw();
		}
	}

	/**
	 * Handles one node according to its tag, then recurses into its children, so nested elements
	 * are built after their parent and in document order. Unknown tags create nothing, but their
	 * children are still parsed.
	 */
	private void parseElement(XmlNode element) {
		String eleTag = element.getTag();
		if (eleTag.equals("ui")) {
			String img = element.getAttr("img");
			if (!AppUtils.isNullOrEmpty(img)) {
				this.background = loadAssetBitmap(img);
			}
		} else if (eleTag.equals("dpad")) {
			int width = AppUtils.parseIntOrZero(element.getAttr("width"));
			int height = AppUtils.parseIntOrZero(element.getAttr("height"));
			// Positions may be plain numbers or references to the screen size or to earlier
			// widgets; see parseLayoutValue.
			int left = parseLayoutValue(element.getAttr("x"));
			int top = parseLayoutValue(element.getAttr("y"));
			String img = element.getAttr("img");
			String id = element.getAttr("id");
			String type = element.getAttr("type");
			Widget widget = null;
			// Only types starting with dpad_4 create a widget, and the registration and setup
			// below are skipped when none is created.
			if (type.startsWith("dpad_4")) {
				widget = new DpadWidget(width, height);
			} else if (type.startsWith("dpad_8")) {
				// eight-way pads get no widget
			}
			if (!AppUtils.isNullOrEmpty(id) && widget != null)
				this.widgetsById.put(id, widget);
			if (widgets != null && widget != null) {
				widget.enable();
				// Position is set before the image because DpadWidget.setImage lays out its cells
				// from the current left and top.
				widget.setPosition(left, top);
				if (!AppUtils.isNullOrEmpty(img))
					widget.setImage(loadAssetBitmap(img));
				widgets.add(widget);
			}

		} else if (eleTag.equals("key")) {
			String id = element.getAttr("id");
			int width = AppUtils.parseIntOrZero(element.getAttr("width"));
			int height = AppUtils.parseIntOrZero(element.getAttr("height"));
			int left = parseLayoutValue(element.getAttr("x"));
			int top = parseLayoutValue(element.getAttr("y"));
			LabelButton btn = new LabelButton(width, height);
			btn.setLabel(element.getAttr("name"));
			btn.setPosition(left, top);
			btn.enable();
			// keyCodeOf returns 0 for names it does not know, and a key code of 0 makes presses of
			// this button send no key event.
			btn.setKeyCode(keyCodeOf(element.getAttr("value")));
			this.widgets.add(btn);
			if (!AppUtils.isNullOrEmpty(id))
				this.widgetsById.put(id, btn);
		} else if (eleTag.equals("menu")) {
			String id = element.getAttr("id");
			int width = AppUtils.parseIntOrZero(element.getAttr("width"));
			int height = AppUtils.parseIntOrZero(element.getAttr("height"));
			int left = parseLayoutValue(element.getAttr("x"));
			int top = parseLayoutValue(element.getAttr("y"));
			String img = element.getAttr("img");

			ToggleButton btn = new ToggleButton(width, height);
			btn.setPosition(left, top);
			btn.enable();
			if (!AppUtils.isNullOrEmpty(img))
				btn.setImage(loadAssetBitmap(img));
			this.widgets.add(btn);
			if (!AppUtils.isNullOrEmpty(id))
				this.widgetsById.put(id, btn);
		} else if (eleTag.equals("scale")) {
			String id = element.getAttr("id");
			int width = AppUtils.parseIntOrZero(element.getAttr("width"));
			int height = AppUtils.parseIntOrZero(element.getAttr("height"));
			int left = parseLayoutValue(element.getAttr("x"));
			int top = parseLayoutValue(element.getAttr("y"));
			String img = element.getAttr("img");
			// The scale button is only created when the game config has not left it out (scale -1).
			if (AdManager.hasScale) {
				ScaleButton btn = new ScaleButton(width, height);
				btn.setPosition(left, top);
				btn.enable();
				if (!AppUtils.isNullOrEmpty(img))
					btn.setImage(loadAssetBitmap(img));
				this.widgets.add(btn);
				if (!AppUtils.isNullOrEmpty(id))
					this.widgetsById.put(id, btn);
			}
		} else if (eleTag.equals("btn")) {
			String id = element.getAttr("id");
			int width = AppUtils.parseIntOrZero(element.getAttr("width"));
			int height = AppUtils.parseIntOrZero(element.getAttr("height"));
			int left = parseLayoutValue(element.getAttr("x"));
			int top = parseLayoutValue(element.getAttr("y"));
			ActionButton btn = new ActionButton(width, height);
			btn.setLabel(element.getAttr("name"));
			btn.setPosition(left, top);
			btn.enable();
			btn.setKeyCode(keyCodeOf(element.getAttr("value")));
			this.widgets.add(btn);
			if (!AppUtils.isNullOrEmpty(id))
				this.widgetsById.put(id, btn);
		}

		// Children are parsed even for tags that created no widget.
		XmlNode[] list = XmlNode.parseAll(element.getChildren());
		if (list != null) {
			for (XmlNode item : list)
				parseElement(item);
		}
	}

	/**
	 * Toggle and scale buttons are skipped so they stay usable for switching the pad back on.
	 * Disabled widgets are neither drawn nor hit by touches.
	 */
	private void setActive(boolean active) {
		for (Widget item : this.widgets) {
			if (!(item instanceof ToggleButton || item instanceof ScaleButton)) {
				if (active)
					item.enable();
				else
					item.disable();
			}

		}
		redraw();
	}

	/**
	 * Accepts a plain integer or one of center(id,n), topTo(id,n), leftTo(id,n) and rightTo(id,n).
	 * The text between the brackets is split at the first comma into an anchor id and an offset.
	 */
	public int parseLayoutValue(String value) {
		int result;
		if (value.startsWith("center")) {
			String t = value.substring(value.indexOf('(') + 1,
					value.indexOf(')'));
			int i = t.indexOf(',');
			String id = t.substring(0, i);
			int val = AppUtils.parseIntOrZero(t.substring(i + 1, t.length()));
			int total = resolveAnchor(id, "");
			// center passes an empty layout, so only the screen anchors give a size here. For
			// example, center(screen_width,100) on an 800 px wide screen gives (800 - 100) / 2 =
			// 350.
			result = (total - val) / 2;
		} else if (value.startsWith("topTo")) {
			// topTo(x,10) 表示topTo x 偏移量为10
			String t = value.substring(value.indexOf('(') + 1,
					value.indexOf(')'));
			int i = t.indexOf(',');
			String id = t.substring(0, i);
			int val = AppUtils.parseIntOrZero(t.substring(i + 1, t.length()));
			// Passing the whole value lets resolveAnchor pick the widget's top. For example,
			// topTo(screen_height,80) on a 480 px high screen gives 400, and topTo(fire,10) with
			// fire at top 300 gives 290.
			result = resolveAnchor(id, value) - val;
		} else if (value.startsWith("leftTo")) {
			String t = value.substring(value.indexOf('(') + 1,
					value.indexOf(')'));
			int i = t.indexOf(',');
			String id = t.substring(0, i);
			int val = AppUtils.parseIntOrZero(t.substring(i + 1, t.length()));
			result = resolveAnchor(id, value) - val;
		} else if (value.startsWith("rightTo")) {

			String t = value.substring(value.indexOf('(') + 1,
					value.indexOf(')'));
			int i = t.indexOf(',');
			String id = t.substring(0, i);
			int val = AppUtils.parseIntOrZero(t.substring(i + 1, t.length()));
			// Offsets here go right from the anchor's right edge: rightTo(a,5) with a at left 100
			// and width 60 gives 165.
			result = resolveAnchor(id, value) + val;
		} else {
			result = AppUtils.parseIntOrZero(value);
		}
		return result;
	}

	/**
	 * Maps the touch quadrant to a key code and records the DpadWidget cell index for that
	 * direction in dpadDirection.
	 */
	private int directionKeyAt(float cx, float cy) {
		int keyCode = dpadKeyCodes[quadrantOf(cx, cy)];
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			dpadDirection = 0;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			dpadDirection = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			dpadDirection = 2;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			dpadDirection = 3;
			break;
		}

		return keyCode;
	}

	private int keyCodeOf(String string) {

		if (AppUtils.isNullOrEmpty(string))
			return 0;
		// Names that are not in the map also give 0.
		return keyCodes.get(string) == null ? 0 : keyCodes.get(string);
	}

	/**
	 * Returns the first widget in insertion order whose bounds contain the point, so where widgets
	 * overlap the earlier one wins. Disabled widgets never match because contains checks enabled.
	 */
	private Widget widgetAt(float x, float y) {
		for (Widget widget : widgets) {
			if (widget.contains(x, y)) {
				return widget;
			}
		}
		return null;
	}

	private Bitmap loadAssetBitmap(String imgPath) {
		Bitmap b = null;
		InputStream stream;
		try {
			// Only paths starting with assets:\ are loaded; 8 is that prefix's length. Any other
			// path or a read failure gives null.
			if (imgPath.startsWith("assets:\\")) {
				System.out.println(imgPath.substring(8));
				stream = activity.getAssets().open(imgPath.substring(8));
				b = BitmapFactory.decodeStream(stream);
				stream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return b;
	}

	private void initKeyMap() {
		this.keyCodes.put("key_up", KeyEvent.KEYCODE_DPAD_UP);
		this.keyCodes.put("key_down", KeyEvent.KEYCODE_DPAD_DOWN);
		this.keyCodes.put("key_left", KeyEvent.KEYCODE_DPAD_LEFT);
		this.keyCodes.put("key_right", KeyEvent.KEYCODE_DPAD_RIGHT);
		this.keyCodes.put("key_space", KeyEvent.KEYCODE_SPACE);
		this.keyCodes.put("key_enter", KeyEvent.KEYCODE_ENTER);

		this.keyCodes.put("key_a", KeyEvent.KEYCODE_A);
		this.keyCodes.put("key_b", KeyEvent.KEYCODE_B);
		this.keyCodes.put("key_c", KeyEvent.KEYCODE_C);
		this.keyCodes.put("key_d", KeyEvent.KEYCODE_D);
		this.keyCodes.put("key_e", KeyEvent.KEYCODE_E);
		this.keyCodes.put("key_f", KeyEvent.KEYCODE_F);
		this.keyCodes.put("key_g", KeyEvent.KEYCODE_G);
		this.keyCodes.put("key_h", KeyEvent.KEYCODE_H);
		this.keyCodes.put("key_i", KeyEvent.KEYCODE_I);
		this.keyCodes.put("key_j", KeyEvent.KEYCODE_J);
		this.keyCodes.put("key_k", KeyEvent.KEYCODE_K);
		this.keyCodes.put("key_l", KeyEvent.KEYCODE_L);
		this.keyCodes.put("key_m", KeyEvent.KEYCODE_M);
		this.keyCodes.put("key_n", KeyEvent.KEYCODE_N);
		this.keyCodes.put("key_o", KeyEvent.KEYCODE_O);
		this.keyCodes.put("key_p", KeyEvent.KEYCODE_P);
		this.keyCodes.put("key_q", KeyEvent.KEYCODE_Q);
		this.keyCodes.put("key_r", KeyEvent.KEYCODE_R);
		this.keyCodes.put("key_s", KeyEvent.KEYCODE_S);
		this.keyCodes.put("key_t", KeyEvent.KEYCODE_T);
		this.keyCodes.put("key_u", KeyEvent.KEYCODE_U);
		this.keyCodes.put("key_v", KeyEvent.KEYCODE_V);
		this.keyCodes.put("key_w", KeyEvent.KEYCODE_W);
		this.keyCodes.put("key_x", KeyEvent.KEYCODE_X);
		this.keyCodes.put("key_y", KeyEvent.KEYCODE_Y);
		this.keyCodes.put("key_z", KeyEvent.KEYCODE_Z);

		this.keyCodes.put("key_alt", KeyEvent.KEYCODE_ALT_LEFT);
		this.keyCodes.put("key_shift", KeyEvent.KEYCODE_SHIFT_LEFT);

		this.keyCodes.put("key_1", KeyEvent.KEYCODE_1);
		this.keyCodes.put("key_2", KeyEvent.KEYCODE_2);
		this.keyCodes.put("key_3", KeyEvent.KEYCODE_3);
		this.keyCodes.put("key_4", KeyEvent.KEYCODE_4);
		this.keyCodes.put("key_5", KeyEvent.KEYCODE_5);
		this.keyCodes.put("key_6", KeyEvent.KEYCODE_6);
		this.keyCodes.put("key_7", KeyEvent.KEYCODE_7);
		this.keyCodes.put("key_8", KeyEvent.KEYCODE_8);
		this.keyCodes.put("key_9", KeyEvent.KEYCODE_9);
		this.keyCodes.put("key_0", KeyEvent.KEYCODE_0);

		this.keyCodes.put("key_del", KeyEvent.KEYCODE_DEL);
		this.keyCodes.put("key_back", KeyEvent.KEYCODE_BACK);
		this.keyCodes.put("key_tab", KeyEvent.KEYCODE_TAB);

		this.keyCodes.put("key_ctrl", KeyEvent.KEYCODE_CTRL_RIGHT);

		// btn_more and btn_chat share the same value, so they send the same code.
		this.keyCodes.put("btn_exit", 1);

		this.keyCodes.put("btn_more", 2);
		this.keyCodes.put("btn_chat", 2);
	}

	/**
	 * Screen anchors win whatever the layout is; otherwise the layout prefix chooses which edge of
	 * the widget with that id is used. An unmatched layout, such as the empty string that center
	 * passes, gives 0.
	 */
	public int resolveAnchor(String anchor, String layout) {
		int result = 0;
		// 解析top或left的锚点坐标
		if (anchor.startsWith("screen_height")) {
			result = AppUtils.getScreenHeight(activity);
		} else if (anchor.startsWith("screen_width")) {
			result = AppUtils.getScreenWidth(activity);
			// top bottom 参照点
		} else if (layout.startsWith("topTo")) {
			result = this.widgetsById.get(anchor).getTop();
		} else if (layout.startsWith("bottomTo")) {
			result = this.widgetsById.get(anchor).getTop()
					+ this.widgetsById.get(anchor).getHeight();
			// left right参照点
		} else if (layout.startsWith("leftTo")) {
			result = this.widgetsById.get(anchor).getLeft();
		} else if (layout.startsWith("rightTo")) {
			result = this.widgetsById.get(anchor).getLeft()
					+ this.widgetsById.get(anchor).getWidth();
		}
		return result;
	}

	public Bitmap getUiImage() {
		return this.background;
	}

	/**
	 * Exceptions are printed and swallowed, so any widgets created before a failure stay in the
	 * list.
	 */
	public void loadElement(String xml) {
		try {
			XmlNode node = XmlNode.parse(xml);
			if (node != null)
				parseElement(node);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void redraw() {
		// postInvalidate lets this be called from threads other than the UI thread.
		this.postInvalidate();
	}

	public final void reset() {

	}

	@Override
	public void draw(Canvas canvas) {
		// Widgets clip to their bounds while drawing and restore the clip after; saving and
		// restoring here as well keeps the canvas as it was for whatever draws after this view.
		canvas.save();

		// Widgets are drawn in insertion order, so later widgets paint over earlier ones.
		for (Widget widget : widgets) {
			if (widget != null) {
				widget.draw(canvas, paint);
			}
		}

		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking removes the pointer index bits from pointer down and up actions.
		final int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Any up action releases every widget under every pointer in the event, not just the
		// lifted one; a cancelled gesture releases like an up.
		boolean released = action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_POINTER_UP
				|| action == MotionEvent.ACTION_CANCEL;
		int pc = MotionCompat.pointerCount(event);
		Widget selected = null;
		for (int i = 0; i < pc; i++) {
			float cx = scaledX(event, i, false);
			float cy = scaledY(event, i, false);
			Widget widget = widgetAt(cx, cy);
			// only the last pointer decides whether the host gets the touch
			selected = widget;
			if (widget != null) {
				if (!released)
					pressWidget(widget, cx, cy);
				else
					releaseWidget(widget);

				// Toggle buttons never count as selected, so the host also receives touches that
				// hit them.
				if (widget instanceof ToggleButton)
					selected = null;
			}
		}
		// When the gesture ends, widgets still held (a finger slid off them) are released too.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
			for (Widget widget : widgets)
				releaseWidget(widget);

		if (selected == null)
			host.dispatchTouchEvent(event);
		// The view always consumes the event, even when it also forwards it to the host.
		return true;
	}
}
