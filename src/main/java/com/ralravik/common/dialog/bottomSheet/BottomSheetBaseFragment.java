/*
 * Shows caller-supplied content as a full-width dialog sheet pinned to the bottom of the screen. A
 * Builder collects the layout, bind callback, listeners, cancel flags and dim amount, and build()
 * copies them into the fragment's public fields. show() adds the fragment through a transaction.
 * Once the dialog exists, onActivityCreated styles its window and then calls setupViews(), which
 * needs rootView from onCreateView and context from onAttach. Closing goes through dismiss(). The
 * dismiss listener is notified from onDismiss(DialogInterface), or from dismiss() itself when
 * there is no dialog.
 */
package com.ralravik.common.dialog.bottomSheet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;

import unnamed.BottomSheetInflater;

/**
 * <p/>
 * 底部弹出的 Dialog
 * 好处：
 * 1、随意的布局实现
 * 2、支持方法外部关闭，传自定义的关闭回调进来即可
 */

public class BottomSheetBaseFragment extends DialogFragment {
    /**
     * Inflated in onCreateView. setupViews searches it for the content container and the outer
     * layout. It is null until onCreateView has run.
     */
    public View rootView;
    /**
     * The host activity, stored in onAttach. setupViews builds its LayoutInflater from it to
     * inflate the custom layout.
     */
    public Context context;
    /**
     * Layout inflated into contentContainer, but only when contentCallback is set. With no
     * callback and a value of 0, setupViews dismisses the sheet at once.
     */
    public int layoutRes;
    public boolean canceledOnTouchOutside = true;
    public boolean cancelable = true;
    /**
     * -1 is a marker that keeps the window's default dim. Any other value is passed to
     * Window.setDimAmount in onActivityCreated.
     */
    public float dimAmount = -1f;
    /**
     * Receives the container with the layout attached, plus this fragment, so it can bind views
     * and also close the sheet.
     */
    public BottomSheetInflater contentCallback;
    public DismissListener dismissListener;
    /**
     * Called before dismiss() when the outer layout is tapped, so it runs ahead of
     * dismissListener.
     */
    public OnOutsideListener outsideListener;

    public ViewGroup contentContainer;

    /**
     * Full width, wrapped height and bottom gravity. setupViews gives these to contentContainer so
     * the content sits at the bottom of the outer layout instead of filling it.
     */
    public final FrameLayout.LayoutParams contentLayoutParams =
            new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

    /**
     * No-argument constructor, which the fragment framework uses when it re-creates the fragment.
     * Instances made this way start from the field defaults.
     */
    public BottomSheetBaseFragment() {
    }

    /**
     * Copies every Builder setting into this instance's fields. These values exist only in this
     * instance; a fragment re-created by the framework goes through the no-argument constructor
     * instead.
     */
    @SuppressLint("ValidFragment")
    public BottomSheetBaseFragment(BottomSheetBaseFragment.Builder builder) {
        this();
        canceledOnTouchOutside = Builder.getCanceledOnTouchOutside(builder);
        cancelable = Builder.getCancelable(builder);
        contentCallback = Builder.getCallback(builder);
        dismissListener = Builder.getListener(builder);
        layoutRes = Builder.getLayoutRes(builder);
        dimAmount = Builder.getDimAmount(builder);
        outsideListener = builder.outsideListener;
    }

    /**
     * Notifies the listener first when there is no dialog (otherwise onDismiss(DialogInterface)
     * notifies it), then dismisses allowing state loss, so closing after the host has saved
     * state does not throw.
     */
    @Override
    public void dismiss() {
        if (dismissListener != null && getDialog() == null) {
            dismissListener.onDismiss();
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * Must run after onCreateView (for rootView) and onAttach (for context). It is called from
     * onActivityCreated once the window has been set up.
     */
    public void setupViews() {
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(contentLayoutParams);
        // Content is inflated only when a callback is set. With no callback and no layout there is
        // nothing to show, so the sheet closes straight away.
        if (contentCallback == null) {
            if (layoutRes == 0) {
                dismiss();
            }
        } else {
            // inflate(res, root) with a non-null root attaches the layout to root and returns
            // root. bindView therefore receives contentContainer itself, not the inflated layout's
            // own root view.
            contentCallback.bindView(LayoutInflater.from(context).inflate(
                    layoutRes, contentContainer), BottomSheetBaseFragment.this);
        }
        FrameLayout mainLayout = (FrameLayout) rootView.findViewById(R.id.main_layout);
        // Taps on the outer layout close the sheet only when canceledOnTouchOutside is true;
        // otherwise the layout gets no click listener at all.
        if (canceledOnTouchOutside) {
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // The outside listener runs first. dismiss() then closes the dialog, and
                    // onDismiss(DialogInterface) notifies dismissListener after that.
                    if (outsideListener != null) {
                        outsideListener.onDismiss();
                    }
                    dismiss();
                }
            });
        }
        // getDialog() is null when the fragment is not shown as a dialog; in that case the flags
        // and the key listener are skipped.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);
            getDialog().setCancelable(cancelable);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the back key when cancelable is false, which keeps
                    // the sheet open. Any other key, or back while cancelable, falls through to
                    // the default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && !cancelable) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the fragment to be shown as a dialog, because the window is taken from
        // getDialog().
        Window window = getDialog().getWindow();
        // ADJUST_PAN shifts the window instead of resizing it when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //去掉弹框内间距
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 设置宽度充满屏幕
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.windowAnimations = R.style.BottomDialogAnimation;
        window.setAttributes(layoutParams);
        // A ColorDrawable created with no color is transparent, so only the inflated layout's own
        // backgrounds show.
        window.setBackgroundDrawable(new ColorDrawable());
        // Example: dimAmount 0.5f dims the screen behind the sheet to half. The default -1 leaves
        // the theme's dim untouched.
        if (dimAmount != -1) {
            window.setDimAmount(dimAmount);
        }
        // onCreateView has set rootView by this point, and setupViews depends on it.
        setupViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bottom_sheet_base, container, false);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return super.onGetLayoutInflater(savedInstanceState);
    }

    /**
     * A sheet that is already on screen is dismissed first. The fragment is then added with
     * commitAllowingStateLoss, so calling show after the host has saved its state does not throw.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        if(getDialog() != null && getDialog().isShowing()){
            dismiss();
        }
        if(getDialog() == null || !getDialog().isShowing()){
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
            transaction.show(BottomSheetBaseFragment.this);
        }
    }

    public static class Builder {
        //点击外部是否可以让弹框消失
        public boolean canceledOnTouchOutside = true;
        //返回键是否可以让弹框消失
        public boolean cancelable = true;
        public BottomSheetInflater callback;
        // 关闭监听
        public DismissListener listener;
        // 点击外部关闭监听
        public OnOutsideListener outsideListener;
        public int layoutRes;
        public float dimAmount = -1;

        public Builder(Context context) {
            this.canceledOnTouchOutside = true;
            this.cancelable = true;
        }

        /**
         * Static readers that the fragment's Builder constructor uses to copy settings.
         */
        public static boolean getCanceledOnTouchOutside(Builder builder) {
            return builder.canceledOnTouchOutside;
        }

        public static boolean getCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static BottomSheetInflater getCallback(Builder builder) {
            return builder.callback;
        }

        public static DismissListener getListener(Builder builder) {
            return builder.listener;
        }

        public static int getLayoutRes(Builder builder) {
            return builder.layoutRes;
        }

        public static float getDimAmount(Builder builder) {
            return builder.dimAmount;
        }

        /**
         * Sets the layout and the bind callback together. setupViews never inflates a layout that
         * has no callback.
         */
        public Builder setContent(int layoutRes, BottomSheetInflater callback) {
            this.layoutRes = layoutRes;
            this.callback = callback;
            return this;
        }

        public Builder setDismissListener(DismissListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnOutsideListener(OnOutsideListener outsideListener) {
            this.outsideListener = outsideListener;
            return this;
        }

        /**
         * Each call makes a new fragment from the current settings, so the Builder can be changed
         * and used again.
         */
        public BottomSheetBaseFragment build() {
            BottomSheetBaseFragment bottomSheetBaseFragment = new BottomSheetBaseFragment(this);
            return bottomSheetBaseFragment;
        }


        /**
         * Takes a boxed Boolean; passing null throws NullPointerException when it is unboxed into
         * the boolean field.
         */
        public Builder setCanceledOnTouchOutside2(Boolean cancel) {
            this.canceledOnTouchOutside = cancel;
            return this;
        }

        /**
         * Follows the same unboxing rule as setCanceledOnTouchOutside2: a null argument throws.
         */
        public Builder setCancelable2(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

    }

    /**
     * Called from onDismiss(DialogInterface) when a dialog exists, or from dismiss() when it does
     * not.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Invoked when a tap outside the content closes the sheet, before it is dismissed.
     */
    public interface OnOutsideListener {
        void onDismiss();
    }
}
