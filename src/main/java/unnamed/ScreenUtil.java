/*
 * Screen helpers for Android: find the Activity behind a Context by unwrapping base contexts,
 * switch system bars and the support action bar together, convert dp to pixels, and measure the
 * screen and navigation bar. isOutsideTouch builds on the size helpers. showSystemUi and
 * hideSystemUi need a context that resolves to an Activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;

public class ScreenUtil {

	/**
	 * Only appcompat's ContextThemeWrapper is unwrapped, so an AppCompatActivity behind any other
	 * wrapper gives null; getActivity unwraps any ContextWrapper.
	 */
	public static AppCompatActivity getAppCompatActivity(Context context) {
		if (context == null) return null;
		else if (context instanceof AppCompatActivity) {
			return (AppCompatActivity)context;
		} else if (context instanceof ContextThemeWrapper) {
			return getAppCompatActivity(((ContextThemeWrapper)context).getBaseContext());
		}
		return null;
	}

	public static Activity getActivity(Context context) {
		if (context == null) return null;
		if (context instanceof Activity) {
			return (Activity)context;
		}
		// Recurses through base contexts until an Activity or a context that wraps nothing is
		// reached.
		if (context instanceof ContextWrapper) {
			return getActivity(((ContextWrapper)context).getBaseContext());
		}
		return null;
	}

	public static void showSystemUi(Context context) {
		Activity activity = getActivity(context);
		Window window = activity.getWindow();
		View decorView = window.getDecorView();
		//Show the status bar
		int uiOptions = decorView.getSystemUiVisibility();
		// Each AND with a complemented flag clears only that bit and keeps every other flag
		// already set.
		int newUiOptions = uiOptions;
		newUiOptions = (~View.SYSTEM_UI_FLAG_FULLSCREEN) & newUiOptions;
		newUiOptions = (~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) & newUiOptions;
		newUiOptions = (~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) & newUiOptions;
		newUiOptions = (~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) & newUiOptions;
		newUiOptions = (~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) & newUiOptions;
		decorView.setSystemUiVisibility(newUiOptions);
	}

	public static void hideSystemUi(Context context) {
		Activity activity = getActivity(context);
		Window window = activity.getWindow();
		View decorView = window.getDecorView();
		// Hide the status bar
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	@SuppressLint("RestrictedApi")
	public static void showSystemBars(Context context) {
		// Here system UI is shown before the action bar, and hideSystemBars hides it after the
		// bar; turning off the bar's animation makes it switch at once.
		showSystemUi(context);
		AppCompatActivity ac = getAppCompatActivity(context);
		if (ac != null) {
			ActionBar actionBar = ac.getSupportActionBar();
			if (actionBar != null && !actionBar.isShowing()) {
				actionBar.setShowHideAnimationEnabled(false);
				actionBar.show();
			}
		}
	}

	@SuppressLint("RestrictedApi")
	public static void hideSystemBars(Context context) {
		AppCompatActivity ac = getAppCompatActivity(context);
		if (ac != null) {
			ActionBar actionBar = ac.getSupportActionBar();
			if (actionBar != null && actionBar.isShowing()) {
				actionBar.setShowHideAnimationEnabled(false);
				actionBar.hide();
			}
		}
		hideSystemUi(context);
	}

	/**
	 * @param context
	 * @param event
	 * @return 触摸点是否在屏幕边缘50dp范围内
	 */
	public static boolean isOutsideTouch(Context context, MotionEvent event) {
		// Example: at density 2, 50dp is 100px, so on a 1080px-wide screen a raw x below 100 or
		// above 980 counts as outside.
		int outsideSize = dp2px(context, 50);
		return event.getRawX() < outsideSize ||
				event.getRawX() > getScreenWidth(context) - outsideSize ||
				event.getRawY() < outsideSize ||
				event.getRawY() > getScreenHeight(context, true) - outsideSize;
	}

	/**
	 * @param context
	 * @param dp
	 * @return dp转为px
	 */
	public static int dp2px(Context context, float dp) {
		// applyDimension multiplies by the display density and the cast truncates, so 1.5dp at
		// density 3 gives 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getNavigationBarHeight(Context context) {
		if (!hasNavigationBar(context)) {
			return 0;
		}
		Resources resources = context.getResources();
		// The platform dimen is looked up by name in the android package.
		int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		//获取NavigationBar的高度
		return resources.getDimensionPixelSize(id);
	}

	/**
	 * includeActionBar adds the navigation bar height, not an action bar height.
	 */
	public static int getScreenHeight(Context context, boolean includeActionBar) {
		int height = context.getResources().getDisplayMetrics().heightPixels;
		//includeActionBar为true表示需要计算上NavigationBar的高度
		if (includeActionBar)
			height +=  getNavigationBarHeight(context);
		return height;
	}

	public static WindowManager getWindowManager(Context context) {
		return (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	}

	public static boolean hasNavigationBar(Context context) {
		// From API 17 a bar is assumed when the real display size differs from the usable size;
		// before that, a permanent menu key or a hardware back key means no on-screen bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Display defaultDisplay = getWindowManager(context).getDefaultDisplay();
			Point size = new Point();
			Point realSize = new Point();
			defaultDisplay.getSize(size);
			defaultDisplay.getRealSize(realSize);
			return !(realSize.x == size.x && realSize.y == size.y);
		} else {
			boolean menu = ViewConfiguration.get(context).hasPermanentMenuKey();
			boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
			if (menu || back) {
				return false;
			}
			return true;
		}
	}
}
