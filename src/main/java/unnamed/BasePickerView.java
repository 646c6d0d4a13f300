/*
 * Shows a picker panel either inside a Dialog or as an overlay added to the hosting Activity's
 * content view, with isDialogMode choosing the path each time it is asked. initView inflates the
 * shared layout and wires the back-key listener, and show and dismiss then branch on the same
 * mode. In overlay mode the attached and animating flags carry state across show, the out
 * animation and the posted removal, and dismissListener fires once the view is gone. In dialog
 * mode it fires from the Dialog's own dismiss callback. Set gravity before initAnimations, and run
 * initAnimations before an animated show or dismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;

public class BasePickerView {
    public View contentView;
    public ViewGroup rootContainer;
    public ViewGroup contentContainer;
    public OnDismissListener dismissListener;
    public int backgroundColor = 0xFFE03236;
    public int maskColor = Color.BLACK;
    public int fillColor = -1;
    public int gravity = Gravity.BOTTOM;
    public boolean animating;
    public boolean attached;
    public boolean cancelable;
    public boolean animationEnabled = true;
    public ViewGroup decorContainer;
    public Animation inAnimation;
    public Animation outAnimation;
    public Context context;
    public Dialog dialog;
    public ViewGroup dialogContainer;

    /**
     * Both modes share this instance: full width, content height, pinned to the bottom. In dialog
     * mode initView changes this same object by adding 30-pixel side margins.
     */
    public final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM);

    public BasePickerView(Context context) {
        this.context = context;
    }

    public void onInit() {

    }

    public boolean isDialogMode() {
        throw null;
    }

    /**
     * A Dialog is built only once dialogContainer has been inflated, so this works only when
     * called from initView's dialog branch. It reads cancelable, so setCancelable3 must come
     * before initView to have any effect.
     */
    public void createDialog() {
        if (dialogContainer != null) {
            dialog = new Dialog(context, R.style.custom_dialog2);
            dialog.setCancelable(cancelable);
            dialog.setContentView(dialogContainer);
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.pickerview_dialogAnim);
            // Passes the Dialog's dismissal on to dismissListener, the dialog-mode counterpart of
            // the notification in removeFromDecor.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(BasePickerView.this);
                    }
                }
            });
        }
    }

    /**
     * The parameter shadows the fillColor field. In overlay mode a value of 0 keeps the inflated
     * layout's own background, and dialog mode ignores it. This must run before show, dismiss,
     * setKeyEnabled or isShowing, which all dereference the containers it creates.
     */
    public void initView(int fillColor) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        if (isDialogMode()) {
            dialogContainer = (ViewGroup) layoutInflater
                    .inflate(R.layout.layout_basepickerview, null, false);
            // The outer container is made fully transparent, so only the content container is seen
            // inside the Dialog.
            dialogContainer.setBackgroundColor(0x00000000);
            this.contentContainer = (ViewGroup) dialogContainer
                    .findViewById(R.id.content_container);
            this.layoutParams.leftMargin = 30;
            this.layoutParams.rightMargin = 30;
            this.contentContainer.setLayoutParams(layoutParams);
            createDialog();

            // Any click that reaches the outer container rather than the content dismisses the
            // dialog.
            dialogContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    dismiss();
                }
            });
        } else {
            // The overlay goes into the Activity's android.R.id.content view, so context must be
            // an Activity here. A decorContainer that is already set is kept.
            if (decorContainer == null) {
                decorContainer = (ViewGroup) ((Activity) context)
                        .getWindow()
                        .getDecorView()
                        .findViewById(android.R.id.content);
            }
            // Inflating against decorContainer with attachToRoot false resolves the layout
            // parameters, but attaching waits until show.
            rootContainer = (ViewGroup) layoutInflater.inflate(R.layout.layout_basepickerview,
                    decorContainer, false);
            rootContainer.setLayoutParams(new FrameLayout.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT));

            if (fillColor != 0) {
                rootContainer.setBackgroundColor(fillColor);
            }
            contentContainer = (ViewGroup) rootContainer
                    .findViewById(R.id.content_container);
            contentContainer.setLayoutParams(layoutParams);
        }

        // Makes the active container focusable and hooks up the back-key handler. show later
        // requests focus so that key events can reach it.
        setKeyEnabled(true);
    }

    /**
     * The cast means the Context passed in must be an Activity. The keyboard is hidden only when
     * the input method reports itself active.
     */
    public static void hideSoftInput(Context activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(((Activity) activity).getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    public void show() {
        hideSoftInput(context);//隐藏键盘

        if (isDialogMode()) {
            showDialog();
        } else {
            // Returning early stops the overlay from being added twice, which addView would reject
            // because the view already has a parent.
            if (isShowing()) {
                return;
            }
            // Setting attached before addToDecor means isShowing already reports true while the
            // view is being added.
            attached = true;
            addToDecor(rootContainer);
            // Focus lets the container receive the Back key through keyListener.
            rootContainer.requestFocus();
        }
    }

    public View findViewById2(int id) {
        return contentContainer.findViewById(id);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * When animationEnabled is true, inAnimation must already be loaded by initAnimations.
     */
    public final void addToDecor(View view) {
        decorContainer.addView(view);
        if (animationEnabled) {
            contentContainer.startAnimation(inAnimation);
        }
    }

    public View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only Back's key-down is consumed, and only while showing. Everything else returns
            // false so other handlers still see it.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isShowing()) {
                    dismiss();
                    return true;
                }
            }
            return false;
        }

    };

    public void setKeyEnabled(boolean enabled) {
        ViewGroup container;
        if (isDialogMode()) {
            container = dialogContainer;
        } else {
            container = rootContainer;
        }
        container.setFocusable(enabled);
        container.setFocusableInTouchMode(enabled);
        // When disabled, the listener is removed and the container stops taking focus, so Back
        // goes on to the Activity.
        if (enabled) {
            container.setOnKeyListener(keyListener);
        } else {
            container.setOnKeyListener(null);
        }
    }

    /**
     * Has an effect only in overlay mode after initView, where touches on outmost_container then
     * dismiss. Returns this so calls can be chained.
     */
    public BasePickerView setOutsideTouchable(boolean touchable) {
        if (rootContainer != null) {
            View mask = ((View) rootContainer.findViewById(R.id.outmost_container));
            if (touchable) {
                mask.setOnTouchListener(touchListener);
            } else {
                mask.setOnTouchListener(null);
            }
        }
        return this;
    }

    public boolean isShowing() {
        if (isDialogMode()) {
            // Dialog mode always reports false, so keyListener never dismisses through this path,
            // and show always calls showDialog.
            return false;
        }

        // Stays true while attached or still in the view tree. This covers the gap between dismiss
        // starting its animation and the posted removal.
        return rootContainer.getParent() != null || attached;
    }

    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Dismisses on the first touch-down but returns false, so the touch is not consumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                dismiss();
            }
            return false;
        }
    };

    public void dismiss() {
        if (isDialogMode()) {
            dismissDialog();
        } else {
            // The animating flag drops repeated dismiss calls until removeFromDecor clears it. For
            // example, pressing Back twice during the out animation starts only one removal.
            if (animating) {
                return;
            }
            animating = true;
            if (animationEnabled) {
                // outAnimation must already exist from initAnimations. Its listener is replaced on
                // every dismiss.
                outAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        removeFromDecor();
                    }
                });
                contentContainer.startAnimation(outAnimation);
            } else {
                removeFromDecor();
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void removeFromDecor() {
        // Posting defers the removal to a later pass of the UI thread's message queue, after the
        // current animation callback returns. The flags reset and the listener fires only then, so
        // a show made before that run is ignored by isShowing.
        decorContainer.post(new Runnable() {
            @Override
            public void run() {
                decorContainer.removeView(rootContainer);
                attached = false;
                animating = false;

                if (dismissListener != null) {
                    dismissListener.onDismiss(BasePickerView.this);
                }
            }
        });

    }

    /**
     * Both animations are chosen from gravity, so change gravity before calling this.
     */
    public void initAnimations() {
        inAnimation = createInAnimation();
        outAnimation = createOutAnimation();
    }

    public void setCancelable3(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public Animation createInAnimation() {
        int res = PickerAnimUtils.getAnimationResource(gravity, true);
        return AnimationUtils.loadAnimation(context, res);
    }

    public Animation createOutAnimation() {
        int res = PickerAnimUtils.getAnimationResource(gravity, false);
        return AnimationUtils.loadAnimation(context, res);
    }
}
