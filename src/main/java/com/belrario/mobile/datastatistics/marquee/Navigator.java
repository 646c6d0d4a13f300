/*
 * Tracks which screen the user is on and how long each stays visible, and provides the marquee
 * ball used to pick a view for defining a metric. As ActivityLifecycleCallbacks it records the
 * resumed Activity, reports a page from resume to pause through DSManager.sendPage, and moves the
 * ball from one Activity to the next. Dialogs and PopupWindows passed to the init methods are
 * reported from attach to detach, and getPageId maps views inside them to their own page ID.
 * Dropping the ball on a view puts its info and screenshots into ViewInfoData and opens
 * PageAndElementActivity.
 */
package com.belrario.mobile.datastatistics.marquee;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.belrario.mobile.datastatistics.DSManager;
import com.belrario.mobile.datastatistics.ui.PageAndElementActivity;
import com.belrario.mobile.datastatistics.utils.ViewInfoData;
import com.ralravik.trackingstatistics.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 页面统计（Activity、弹窗、PopupWindow 的停留时间）和圈选悬浮球
 */
public class Navigator implements Application.ActivityLifecycleCallbacks {
    private static Navigator instance;
    /**
     * 弹窗/PopupWindow 的根视图 → 页面ID
     */
    private static final Map<View, String> windowPages = new WeakHashMap<>();
    /**
     * Weak so a finished Activity is not kept alive; empty at first, so getCurrentActivity returns
     * null before any resume.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Set on each resume and used as the start of the page sent on the next pause; only one
     * timestamp is kept for all Activities.
     */
    private long resumeTime;
    /**
     * 圈选悬浮球
     */
    private boolean showBall;
    /**
     * workerId and token are only passed on unchanged as extras to PageAndElementActivity.
     */
    private String workerId;
    private String token;
    private ImageView ballView;
    private int ballSize;
    /**
     * Ball offset from its gravity position at the right edge, vertically centred; kept across
     * Activities so the ball reappears where it was last dragged.
     */
    private float ballX;
    private float ballY;

    public static synchronized Navigator getInstance() {
        if (instance == null) {
            instance = new Navigator();
        }
        return instance;
    }

    public static void initDialog(Dialog dialog) {
        if (dialog != null && dialog.getWindow() != null) {
            // The decor view is the dialog's root, so every view inside the dialog maps to this
            // page through getPageId.
            trackWindow(dialog.getWindow().getDecorView(), dialog.getClass().getName());
        }
    }

    public static void initAlertDialog(AlertDialog dialog) {
        initDialog(dialog);
    }

    public static void initPopupWindow(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.getContentView() != null) {
            trackWindow(popupWindow.getContentView(), popupWindow.getClass().getName());
        }
    }

    /**
     * 窗口显示到关闭记一次页面；其中控件的点击记在这个页面上
     */
    private static void trackWindow(View root, final String pageId) {
        windowPages.put(root, pageId);
        // If the window is already showing, timing starts now; 0 means not shown yet, so a detach
        // without an attach sends nothing. A one-element array lets the listener update it.
        final long[] startTime = {root.isAttachedToWindow() ? System.currentTimeMillis() : 0};
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startTime[0] = System.currentTimeMillis();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (startTime[0] > 0) {
                    DSManager.getInstance().sendPage(pageId, startTime[0], System.currentTimeMillis());
                    // Reset so a second detach does not send the same interval again; showing the
                    // window again starts a new interval.
                    startTime[0] = 0;
                }
            }
        });
    }

    /**
     * 控件所在页面：登记过的弹窗/PopupWindow，否则所在 Activity，都没有时为当前页面
     */
    public static String getPageId(View view) {
        // Walks from the view up through its parents, so any view under a registered root gets
        // that window's ID, and the innermost registered root wins.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            String pageId = windowPages.get(v);
            if (pageId != null) {
                return pageId;
            }
        }
        // Otherwise the view's context is unwrapped to its Activity; a view whose context has no
        // Activity behind it falls back to the foreground Activity.
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        Activity activity = context instanceof Activity ? (Activity) context : getInstance().getCurrentActivity();
        return activity == null ? "" : activity.getClass().getName();
    }

    /**
     * 当前在前台的 Activity，没有时为 null
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * 显示圈选悬浮球：此后每个页面上都有，拖到控件上松手即圈选该控件（松手处没有可点控件时只圈选页面），
     * 然后进入 PageAndElementActivity 定义指标
     */
    public void showMarqueeBallView(Context context, String workerId, String token) {
        this.workerId = workerId;
        this.token = token;
        // 56dp turned into pixels for this screen's density.
        ballSize = (int) (56 * context.getResources().getDisplayMetrics().density);
        showBall = true;
        Activity activity = getCurrentActivity();
        // With no usable Activity now, the ball appears at the next onActivityResumed, since
        // showBall is already set.
        if (activity != null && !activity.isFinishing()) {
            attachBall(activity);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachBall(final Activity activity) {
        // 圈选工具自己的页面不显示悬浮球
        if (activity.getClass().getPackage() == PageAndElementActivity.class.getPackage()) {
            // Any Activity whose package is the same as PageAndElementActivity's is skipped, not
            // only that class itself.
            return;
        }
        if (ballView == null) {
            // One ImageView is reused on every Activity; it is built on the application context so
            // it does not hold the first Activity.
            ballView = new ImageView(activity.getApplicationContext());
            ballView.setImageResource(R.drawable.circle);
        }
        // A view can have only one parent, so the ball is taken off any previous decor view before
        // it is added here.
        detachBall();
        ballView.setTranslationX(ballX);
        ballView.setTranslationY(ballY);
        // The listener is rebuilt on each attach so that select receives the Activity the ball is
        // on now.
        ballView.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stores finger position minus current offset so the ball doesn't jump:
                        // ball at translationX -100 and finger at rawX 900 gives downX 1000, and
                        // moving to 850 then sets ballX to -150.
                        downX = event.getRawX() - ballX;
                        downY = event.getRawY() - ballY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        ballX = event.getRawX() - downX;
                        ballY = event.getRawY() - downY;
                        v.setTranslationX(ballX);
                        v.setTranslationY(ballY);
                        break;
                    case MotionEvent.ACTION_UP:
                        // getX includes the translation, so this is the ball's centre within the
                        // decor view, which findViewAt then searches.
                        select(activity, (int) (v.getX() + v.getWidth() / 2f), (int) (v.getY() + v.getHeight() / 2f));
                        break;
                    default:
                        break;
                }
                // Consuming every touch keeps the whole drag gesture on the ball.
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ballSize, ballSize, Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(ballView, params);
    }

    private void detachBall() {
        if (ballView != null && ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
    }

    /**
     * 圈选 (x, y) 处（窗口坐标）的控件：采集其信息和截图后打开 PageAndElementActivity
     */
    private void select(Activity activity, int x, int y) {
        View decor = activity.getWindow().getDecorView();
        View target = findViewAt(decor, x, y);
        ViewInfoEntity entity;
        if (target == null) {
            entity = new ViewInfoEntity();
            entity.page = activity.getClass().getName();
        } else {
            entity = ViewInfoData.collect(target);
        }
        // Hidden while the page is drawn so the ball is not in the screenshot; INVISIBLE keeps its
        // place in the layout.
        ballView.setVisibility(View.INVISIBLE);
        entity.screenshotUri = drawView(decor);
        ballView.setVisibility(View.VISIBLE);
        // The framed copy is only made when a view was hit and the page could be drawn; the copy
        // is mutable so the frame can be drawn onto it.
        if (target != null && entity.screenshotUri != null) {
            entity.viewUri = drawView(target);
            entity.uploadUri = entity.screenshotUri.copy(Bitmap.Config.ARGB_8888, true);
            int[] location = new int[2];
            target.getLocationInWindow(location);
            Drawable frame = ContextCompat.getDrawable(activity, R.drawable.frame_border);
            if (frame != null) {
                // The frame is placed at the target's window position and size, over the copy of
                // the page screenshot.
                frame.setBounds(location[0], location[1], location[0] + target.getWidth(), location[1] + target.getHeight());
                frame.draw(new Canvas(entity.uploadUri));
            }
        }
        // The bitmaps travel through ViewInfoData; the Intent only carries workerId and token.
        ViewInfoData.setViewInfoEntity(entity);
        Intent intent = new Intent(activity, PageAndElementActivity.class);
        intent.putExtra("workerId", workerId);
        intent.putExtra("token", token);
        activity.startActivity(intent);
    }

    /**
     * (x, y) 处最内层的可点击控件，悬浮球和不可见的控件除外
     */
    private View findViewAt(View view, int x, int y) {
        // The ball is skipped so the view beneath it can be found, and invisible or gone subtrees
        // can't be hit.
        if (view == ballView || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Right and bottom edges are exclusive: a 100px-wide view at x 0 contains x 99 but not x
        // 100.
        if (x < location[0] || y < location[1] || x >= location[0] + view.getWidth() || y >= location[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, since later children draw on top, and the
            // first hit is returned.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = findViewAt(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // If no child matches, the view itself counts only when clickable, so a point on plain
        // background gives null and select records just the page.
        return view.isClickable() ? view : null;
    }

    private static Bitmap drawView(View view) {
        // A view that has not been laid out gives null, and select then skips the view screenshot
        // and the framed copy.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        resumeTime = System.currentTimeMillis();
        if (showBall) {
            attachBall(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The page ID is the Activity's class name, timed from its last resume until now.
        DSManager.getInstance().sendPage(activity.getClass().getName(), resumeTime, System.currentTimeMillis());
        // The ball is taken off the paused Activity; the next resume puts it on the new one.
        detachBall();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
