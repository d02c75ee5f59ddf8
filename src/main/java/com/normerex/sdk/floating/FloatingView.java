/*
 * Builds a draggable floating logo window over the current app, with a pop-out menu of click
 * items. Touches move the window, snap it to the nearer screen side on release and re-lay the logo
 * and menu margins for that side through updateLayoutForSide. A java.util.Timer runs AutoHideTask
 * and ShowLoadingTask off the UI thread; they only post MSG_FADE or MSG_STOP_LOADING, and
 * FloatingHandler applies them on the thread that built the view. The expected order is construct
 * (window added but GONE), show and hide as needed, then destroy, which removes the window, stops
 * the timer and drops pending messages.
 */
package com.normerex.sdk.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normerex.sdk.base.SdkConfig;
import com.normerex.sdk.utils.ResourceLookup;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("RtlHardcoded")
public final class FloatingView extends FrameLayout implements View.OnTouchListener {

	/**
	 * Window manager from the given context and the floating window's params; with TOP|LEFT
	 * gravity, x and y are the window's top-left corner in screen pixels.
	 */
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;

	/**
	 * One timer thread runs both auto-hide and loading tasks; destroy cancels it and sets it to
	 * null.
	 */
	private Timer timer;
	/**
	 * The armed AutoHideTask, or null when none is pending.
	 */
	private TimerTask hideTask;
	/**
	 * Set by scheduleHideTask and cleared by FloatingHandler after one fade, so the repeating task
	 * fades the view at most once per arming.
	 */
	boolean autoHideEnabled;

	/**
	 * Touch point inside the view at ACTION_DOWN, kept as the drag offset and reset to 0 on
	 * release.
	 */
	private float touchDownX;
	private float touchDownY;

	/**
	 * Display size in pixels, re-read on configuration change and used to snap the window to a
	 * side.
	 */
	private int screenWidth;
	private int screenHeight;
	
	private TextView userCenterText;
	private TextView giftText;
	private TextView bbsText;
	private TextView quitText;
	private TextView serviceText;
	
	LinearLayout menu;
	private FrameLayout logoContainer;
	ImageView logoImage;
	ImageView loadingImage;
	
	/**
	 * The codes that FloatingHandler acts on, sent by hide(), AutoHideTask and ShowLoadingTask.
	 */
	static final int MSG_FADE = 100;
	static final int MSG_STOP_LOADING = 101;
	/**
	 * True once a move passes the 3 px threshold; reset to false on each ACTION_DOWN.
	 */
	boolean isDragging;

	/**
	 * Only the first show() swaps the logo, starts the spinner and arms auto-hide; cleared there
	 * and by MSG_STOP_LOADING.
	 */
	boolean isFirstShow = true;

	/**
	 * Side the window last snapped to; it picks the edge icon in FloatingHandler and the x used
	 * after rotation.
	 */
	boolean isOnRight;
	
	Context context;

	public FloatingView(Context context) {
		super(context);
		this.context = context;

		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		layoutParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE leaves key input, such as the back key, with the window below, while
		// touches on the float still reach it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		layoutParams.x = 0;
		// Starts at the left edge with its top halfway down, for example y = 960 on a 1920 px tall
		// display.
		layoutParams.y = screenHeight / 2;
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		LayoutInflater inflater = LayoutInflater.from(context);

		View contentView = inflater.inflate(ResourceLookup.getLayoutId(context,
                "vxinyou_widget_float_view"), null);

		logoContainer = (FrameLayout) contentView.findViewById(ResourceLookup.getIdId(context,
                "vxinyou_float_logo_view"));
		logoImage = (ImageView) contentView.findViewById(ResourceLookup.getIdId(context,
                "vxinyou_float_logo_iv"));

		loadingImage = (ImageView) contentView.findViewById(ResourceLookup.getIdId(context,
                "vxinyou_float_logo_loader_iv"));

		menu = (LinearLayout) contentView.findViewById(ResourceLookup.getIdId(context,
                "vxinyou_float_menu"));
		userCenterText = (TextView) contentView.findViewById(ResourceLookup.getIdId(context,
                "vxinyou_usercenter_tv"));
		giftText = (TextView) contentView.findViewById(ResourceLookup.getIdId(context,
                "vxinyou_gift_tv"));
		bbsText = (TextView) contentView.findViewById(ResourceLookup.getIdId(context,
                "vxinyou_bbs_tv"));
		serviceText = (TextView) contentView.findViewById(ResourceLookup.getIdId(context,
                "vxinyou_customerservice_tv"));
		quitText = (TextView) contentView.findViewById(ResourceLookup.getIdId(context,
                "vxinyou_quit_tv"));
		
		userCenterText.setOnClickListener(new UserCenterClickListener(this));
		giftText.setOnClickListener(new GiftClickListener(this));
		bbsText.setOnClickListener(new BbsClickListener(this));
		serviceText.setOnClickListener(new ServiceClickListener(this));
		quitText.setOnClickListener(new QuitClickListener(this));
		
		// The flags are read only here, so changing them later does not affect an existing view.
		if (!SdkConfig.showGift) {
			giftText.setVisibility(View.GONE);
		}
		if (!SdkConfig.showBBS) {
			bbsText.setVisibility(View.GONE);
		}
		
		// Both listeners sit on the inflated content; clicks still fire because onTouch always
		// returns false.
		contentView.setOnTouchListener(this);
		contentView.setOnClickListener(new FloatViewClickListener(this));

		// Measures the content at its natural size with no constraints before it is added.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));

		addView(contentView);
		// The window is attached here and hide() below sets it GONE, so nothing shows until
		// show().
		windowManager.addView(this, layoutParams);

		// The timer must exist before any task is scheduled; the MSG_FADE that hide() posts now is
		// ignored because autoHideEnabled is still false.
		timer = new Timer();
		this.hide();
	}

	/**
	 * Aligns the logo and its container to the given side and sets menu item margins: 4 dp
	 * everywhere except a 52 dp gap on quitText's right for the right side, or on userCenterText's
	 * left for the left side.
	 */
	final void updateLayoutForSide(boolean showOnRight) {
		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		// applyDimension converts dp to pixels and the cast truncates, so at density 1.5 this
		// gives 6 px and 78 px.
		int smallMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
		int largeMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, dm);
		if (showOnRight) {
			// logo image
			LayoutParams logoImageLP = (LayoutParams) logoImage
					.getLayoutParams();
			logoImageLP.gravity = Gravity.RIGHT;
			logoImage.setLayoutParams(logoImageLP);

			// logo container
			LayoutParams logoContainerLP = (LayoutParams) logoContainer
					.getLayoutParams();
			logoContainerLP.gravity = Gravity.RIGHT;
			logoContainer.setLayoutParams(logoContainerLP);

			// 用户中心
			LinearLayout.LayoutParams userCenterTextParams = (LinearLayout.LayoutParams) userCenterText
					.getLayoutParams();
			userCenterTextParams.rightMargin = smallMargin;
			userCenterTextParams.leftMargin = smallMargin;
			userCenterText.setLayoutParams(userCenterTextParams);
			
			// 礼包按钮
			LinearLayout.LayoutParams giftTextTextParams = (LinearLayout.LayoutParams) giftText
					.getLayoutParams();
			giftTextTextParams.rightMargin = smallMargin;
			giftTextTextParams.leftMargin = smallMargin;
			giftText.setLayoutParams(giftTextTextParams);
			
			// 论坛按钮
			LinearLayout.LayoutParams bbsTextParams = (LinearLayout.LayoutParams) bbsText
					.getLayoutParams();
			bbsTextParams.rightMargin = smallMargin;
			bbsTextParams.leftMargin = smallMargin;
			bbsText.setLayoutParams(bbsTextParams);
			//在线客服按钮
			LinearLayout.LayoutParams serviceTextParams = (LinearLayout.LayoutParams) serviceText
					.getLayoutParams();
			serviceTextParams.rightMargin = smallMargin;
			serviceTextParams.leftMargin = smallMargin;
			serviceText.setLayoutParams(serviceTextParams);
			
			// 退出按钮
			LinearLayout.LayoutParams quitTextParams = (LinearLayout.LayoutParams) quitText
					.getLayoutParams();
			quitTextParams.rightMargin = largeMargin;
			quitTextParams.leftMargin = smallMargin;
			quitText.setLayoutParams(quitTextParams);
		} else {
			// logo image
			LayoutParams logoImageLP = (LayoutParams) logoImage
					.getLayoutParams();
			logoImageLP.setMargins(0, 0, 0, 0);
			logoImageLP.gravity = Gravity.LEFT;
			logoImage.setLayoutParams(logoImageLP);

			// logo container
			LayoutParams logoContainerLP = (LayoutParams) logoContainer
					.getLayoutParams();
			logoContainerLP.gravity = Gravity.LEFT;
			logoContainer.setLayoutParams(logoContainerLP);

			// 用户中心
			LinearLayout.LayoutParams userCenterTextParams = (LinearLayout.LayoutParams) userCenterText
					.getLayoutParams();
			userCenterTextParams.rightMargin = smallMargin;
			userCenterTextParams.leftMargin = largeMargin;
			userCenterText.setLayoutParams(userCenterTextParams);
			
			// 礼包按钮
			LinearLayout.LayoutParams giftTextTextParams = (LinearLayout.LayoutParams) giftText
					.getLayoutParams();
			giftTextTextParams.rightMargin = smallMargin;
			giftTextTextParams.leftMargin = smallMargin;
			giftText.setLayoutParams(giftTextTextParams);
			
			// 论坛按钮
			LinearLayout.LayoutParams bbsTextParams = (LinearLayout.LayoutParams) bbsText
					.getLayoutParams();
			bbsTextParams.rightMargin = smallMargin;
			bbsTextParams.leftMargin = smallMargin;
			bbsText.setLayoutParams(bbsTextParams);
			//在线客服按钮
			LinearLayout.LayoutParams serviceTextParams = (LinearLayout.LayoutParams) serviceText
					.getLayoutParams();
			serviceTextParams.rightMargin = smallMargin;
			serviceTextParams.leftMargin = smallMargin;
			serviceText.setLayoutParams(serviceTextParams);
			
			// 退出按钮
			LinearLayout.LayoutParams quitTextParams = (LinearLayout.LayoutParams) quitText
					.getLayoutParams();
			quitTextParams.rightMargin = smallMargin;
			quitTextParams.leftMargin = smallMargin;
			quitText.setLayoutParams(quitTextParams);
		}
	}

	/**
	 * Arms the auto-hide: sets autoHideEnabled, replaces any previous AutoHideTask with a new one
	 * and schedules it; a cancelled TimerTask cannot be scheduled again, which is why a fresh one
	 * is made each time.
	 */
	private void scheduleHideTask() {
		autoHideEnabled = true;
		if (hideTask != null) {
			try {
				hideTask.cancel();
				hideTask = null;
			} catch (Exception e) {
			}
		}

		hideTask = new AutoHideTask(this);
		if (autoHideEnabled) {
			// First fade message after 6 s, then one every 3 s; the handler ignores repeats until
			// the next arming.
			timer.schedule(hideTask, 6000L, 3000L);
		}
	}

	/**
	 * TimerTask.cancel only stops future runs; a MSG_FADE already posted is still handled if
	 * autoHideEnabled is set.
	 */
	private void cancelHideTask() {
		if (hideTask != null) {
			hideTask.cancel();
			hideTask = null;
		}
	}

	/**
	 * Makes the view GONE, posts a fade that applies the edge look if auto-hide was armed, and
	 * stops the timer task; autoHideEnabled is left as it is.
	 */
	public final void hide() {
		this.setVisibility(GONE);

		Message handlerMsg = handler.obtainMessage();
		handlerMsg.what = MSG_FADE;
		handler.sendMessage(handlerMsg);

		cancelHideTask();
	}

	
	/**
	 * Does nothing while already visible. Later calls only make the view visible; the logo swap,
	 * full alpha, auto-hide and spinner happen on the first call only.
	 */
	public final void show() {
		if (this.getVisibility() != VISIBLE) {
			this.setVisibility(VISIBLE);
			if (isFirstShow) {
				logoImage
						.setImageResource(ResourceLookup.getDrawableId(
								context,
								"vxinyou_icon_float_logo"));

				layoutParams.alpha = 1.0f;
				windowManager.updateViewLayout(this, layoutParams);
				this.scheduleHideTask();
				isFirstShow = false;
				Animation rotateAnimation = AnimationUtils.loadAnimation(
						context, context.getResources().getIdentifier(
                        "vxinyou_float_loading_anim",
                        "anim", context.getPackageName()));
				rotateAnimation.setInterpolator(new LinearInterpolator());
				loadingImage.startAnimation(rotateAnimation);
				// After 3 s ShowLoadingTask posts MSG_STOP_LOADING, and the handler stops and
				// hides the spinner.
				timer.schedule(new ShowLoadingTask(this), 3000);

			}
		}
	}

	/**
	 * Meant as the last call: hides the view, removes the window (errors are logged), cancels the
	 * hide task and timer, then drops every message queued on the handler.
	 */
	public final void destroy() {
		this.hide();

		try {
			if (windowManager != null) {
				windowManager.removeView(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		cancelHideTask();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		try {
			// Removes the pending fade and stop-loading messages before the handler is released.
			handler.removeCallbacksAndMessages(null);
		} catch (Exception e) {
		}
	}

	@Override
	protected final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-reads the display size because width and height swap on rotation.
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		
		int oldX = layoutParams.x;//原来悬浮框的X坐标
		int oldY = layoutParams.y;//原来悬浮框的Y坐标
		// Both orientations use the same rule: a right-side window moves to the new width, a
		// left-side one keeps its x, and y is unchanged.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				if (isOnRight) {
					// Example: on the right in portrait at 1080 px wide, x goes from 1080 to 1920
					// after turning to a 1920 px wide landscape.
					layoutParams.x = screenWidth;
					layoutParams.y = oldY;
				} else {
					//由于横屏时屏幕的宽度只是竖屏时的高度，原来在边界上的在横屏时就会不在边界
					layoutParams.x = oldX;
					layoutParams.y = oldY;
				}

				break;
			case Configuration.ORIENTATION_PORTRAIT:
				if (isOnRight) {
					layoutParams.x = screenWidth;
					layoutParams.y = oldY;
				} else {
					layoutParams.x = oldX;
					layoutParams.y = oldY;
				}
				break;
		}

		// Applies the new position; changing layoutParams alone does not move the window.
		windowManager.updateViewLayout(this, layoutParams);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Any touch stops the pending auto-hide; release arms it again.
		cancelHideTask();
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getX and getY are relative to the view, unlike getRawX and getRawY, so they hold
			// where on the float the finger landed.
			touchDownX = event.getX();
			touchDownY = event.getY();
			logoImage
					.setImageResource(ResourceLookup.getDrawableId(
							context,
							"vxinyou_icon_float_logo"));
			layoutParams.alpha = 1.0f;
			windowManager.updateViewLayout(this, layoutParams);
			this.isDragging = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isMenuShifted = false;
			// Snaps on the window's left x: on a 1080 px wide screen, x = 540 goes to the right
			// edge and x = 539 to x = 0.
			if (layoutParams.x >= screenWidth / 2) {
				layoutParams.x = screenWidth;
				this.isOnRight = true;
			} else if (layoutParams.x < screenWidth / 2) {
				this.isOnRight = false;
				layoutParams.x = 0;
			}

			this.logoImage
					.setImageResource(ResourceLookup.getDrawableId(
							context,
							"vxinyou_icon_float_logo"));
			// Re-lays the logo and menu for the new side before the window update below applies
			// the snapped x.
			this.updateLayoutForSide(this.isOnRight);

			this.scheduleHideTask();
			windowManager.updateViewLayout(this, layoutParams);
			touchDownX = 0;
			touchDownY = 0;
			break;

		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();

			// 当用户的手指虽然down了，但有一些微小的移动（当然手指一般不可能完全不动）
			// 这时OnClick会无法触发，所以如果这些微小的移动小于一些阈值的话，还是认为是单击事件
			if (Math.abs(touchDownX - moveX) > 3
					|| Math.abs(touchDownY - moveY) > 3) {
				this.isDragging = true;
				// If the menu is open while on the right, the drag uses a fixed offset for the
				// rest of this gesture; the flag clears on release.
				if (menu.getVisibility() == View.VISIBLE && isOnRight) {
					isMenuShifted = true;
				}
				// 更新浮动窗口位置参数
				if (!isMenuShifted) {
					// Keeps the touched point under the finger, so rawX 500 with touchDownX 30
					// puts the window at x = 470.
					layoutParams.x = (int) (rawX - touchDownX);
				} else {
					Resources res = context.getResources();
					DisplayMetrics dm = res.getDisplayMetrics();
					// 25 dp from the finger, 50 px at density 2, in place of the touch offset
					// taken while the menu was open.
					int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
					layoutParams.x = rawX - x;
				}
				layoutParams.y = (int) (rawY - touchDownY);
				windowManager.updateViewLayout(this, layoutParams);
				// The menu is closed as soon as a drag starts.
				menu.setVisibility(GONE);
			}
			break;
		}
		// Returning false lets the view's own touch handling still produce the click for
		// FloatViewClickListener.
		return false;
	}

	/**
	 * Set during a drag that began with the menu open on the right; reset at ACTION_UP or
	 * ACTION_CANCEL.
	 */
	private boolean isMenuShifted = false;
	
	/**
	 * Field initializers run before the constructor body, so the handler exists when the
	 * constructor calls hide(); Handler binds to the constructing thread's looper, so timer-posted
	 * messages are handled there.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new FloatingHandler(this);
}
