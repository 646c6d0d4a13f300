/*
 * Builds a confirm-style dialog from the custom_dialog layout through a fluent Builder. Callers
 * set the title, body, button texts and colors, single or double button mode and a click listener,
 * then call create. create inflates the layout, binds the views, applies the settings, wires the
 * clicks and returns a dialog that cannot be cancelled. Button clicks go to the Builder's onClick,
 * which calls the item listener and dismisses the dialog taken from the view's tag; each dismiss
 * call then notifies the dialog's optional DialogDismissListener. Builder calls that touch the
 * dialog or its views, such as setOnDismissListener and isShowCloseBtn, only work after create.
 */
package com.ralravik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.utils.StatisticUtil;

public class CustomDialog extends Dialog {
    /**
     * Optional callback run after each dismissal; null means there is none.
     */
    private DialogDismissListener dismissListener;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Takes the local DialogDismissListener type, which is separate from Dialog's own
     * OnDismissListener setter.
     */
    public void setOnDismissListener(DialogDismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void dismiss() {
        // The listener runs after the base dismiss, and it fires for every call to dismiss,
        // whether from a button, the close icon or outside code.
        super.dismiss();
        if (null != dismissListener) {
            dismissListener.dismiss();
        }
    }

    /**
     * Receives taps on the left and right buttons; the dialog is dismissed right after each call.
     */
    public interface DialogOnItemClickListener {
        void leftClick();

        void rightClick();

    }

    public interface DialogDismissListener {
        void dismiss();
    }

    /**
     * Holds the settings until create; all the view fields stay null until create runs.
     */
    public static class Builder implements View.OnClickListener {
        private String titleStr;
        private String bodysStr;
        private String leftbtnStr;
        private String rightbtnStr;
        private CustomDialog dialog;
        private Context context;
        /**
         * 0 keeps the layout's text color; any other value is read as a color resource id.
         */
        private int leftbtnColorId = 0;
        private int rightbtnColorId = 0;

        private TextView title, bodys;
        private Button leftbtn, rightbtn;
        private View lineView;

        private ImageView ivCloseDialog;
        private DialogOnItemClickListener mItemClickListener;
        /**
         * When true, only the left button is shown, carrying whichever button text is set.
         */
        private boolean isSingle = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRightbtnStr(String rightbtnStr) {
            this.rightbtnStr = rightbtnStr;
            return this;
        }

        public Builder setTitleStr(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }

        public Builder setBodysStr(String bodysStr) {
            this.bodysStr = bodysStr;
            return this;
        }

        public Builder setLeftbtnStr(String leftbtnStr) {
            this.leftbtnStr = leftbtnStr;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder isSingle(boolean flag) {
            this.isSingle = flag;
            return this;
        }

        public Builder setLeftBtnColor(@ColorRes Integer colorId) {
            leftbtnColorId = colorId;
            return this;
        }

        public Builder setrRightBtnColor(@ColorRes Integer colorId) {
            rightbtnColorId = colorId;
            return this;
        }

        public Builder setOnClickListener(DialogOnItemClickListener onClickListener) {
            mItemClickListener = onClickListener;
            return this;
        }

        /**
         * Only takes effect if create has already run; called earlier, dialog is still null and
         * the listener is dropped.
         */
        public Builder setOnDismissListener(DialogDismissListener onDismListButtonClickListener) {
            if (null != dialog) {
                dialog.setOnDismissListener(onDismListButtonClickListener);
            }
            return this;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each create call builds a new dialog and rebinds the view fields to it, so the
            // Builder afterwards refers only to the latest dialog.
            dialog = new CustomDialog(context, R.style.AlertDialogStyle);
            View layout = inflater.inflate(R.layout.custom_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            findViewById(layout);
            initView();
            initListener();
            dialog.setContentView(layout);
            // The back key and outside taps do not close it; only the buttons, the close icon or a
            // dismiss call do.
            dialog.setCancelable(false);
            // The finished dialog is passed to StatisticUtil before it is returned.
            StatisticUtil.initDialog(dialog);
            return dialog;
        }

        private void findViewById(View layout) {
            title = (TextView) layout.findViewById(R.id.title);
            leftbtn = (Button) layout.findViewById(R.id.leftbtn);
            rightbtn = (Button) layout.findViewById(R.id.rightbtn);
            bodys = (TextView) layout.findViewById(R.id.bodys);
            lineView = layout.findViewById(R.id.view_lien);
            ivCloseDialog = (ImageView) layout.findViewById(R.id.iv_close_dialog);
        }

        /**
         * An empty or null title or body hides its view instead of leaving a blank space.
         */
        private void initView() {
            if (!TextUtils.isEmpty(titleStr)) {
                title.setVisibility(View.VISIBLE);
                title.setText(titleStr);
            } else {
                title.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bodysStr)) {
                bodys.setVisibility(View.VISIBLE);
                bodys.setText(bodysStr);
            } else {
                bodys.setVisibility(View.GONE);
            }
            if (0 != leftbtnColorId) {
                leftbtn.setTextColor(ContextCompat.getColor(context, leftbtnColorId));
            }
            if (0 != rightbtnColorId) {
                rightbtn.setTextColor(ContextCompat.getColor(context, rightbtnColorId));
            }
            if (isSingle) {//单按钮
                lineView.setVisibility(View.GONE);
                leftbtn.setVisibility(View.VISIBLE);
                rightbtn.setVisibility(View.GONE);
                // Left text wins: with leftbtnStr empty and rightbtnStr "OK", the single button
                // reads "OK"; with both empty it keeps the layout's own text.
                if (!TextUtils.isEmpty(leftbtnStr)) {
                    leftbtn.setText(leftbtnStr);
                } else if (!TextUtils.isEmpty(rightbtnStr)) {
                    leftbtn.setText(rightbtnStr);
                }
                leftbtn.setBackgroundResource(R.drawable.alertdialog_single_selector);
            } else {//双按钮
                // In two-button mode each button is shown only if its text is non-empty, while the
                // divider is shown even when one button is hidden.
                lineView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(leftbtnStr)) {
                    leftbtn.setVisibility(View.VISIBLE);
                    leftbtn.setText(leftbtnStr);
                    leftbtn.setBackgroundResource(R.drawable.alertdialog_left_selector);
                } else {
                    leftbtn.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(rightbtnStr)) {
                    rightbtn.setVisibility(View.VISIBLE);
                    rightbtn.setText(rightbtnStr);
                    rightbtn.setBackgroundResource(R.drawable.alertdialog_right_selector);
                } else {
                    rightbtn.setVisibility(View.GONE);
                }
            }
        }

        private void initListener() {
            // The dialog is stored as each view's tag so the shared onClick can find which dialog
            // to close.
            leftbtn.setTag(dialog);
            rightbtn.setTag(dialog);
            ivCloseDialog.setTag(dialog);
            leftbtn.setOnClickListener(this);
            rightbtn.setOnClickListener(this);
            ivCloseDialog.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            CustomDialog dialog = (CustomDialog) v.getTag();
            int id = v.getId();
            if (id == R.id.leftbtn) {
                // With no item listener set, the left and right buttons do nothing and the dialog
                // stays open.
                if (null != mItemClickListener) {
                    mItemClickListener.leftClick();
                    dialog.dismiss();
                }
            } else if (id == R.id.rightbtn) {
                if (null != mItemClickListener) {
                    mItemClickListener.rightClick();
                    dialog.dismiss();
                }
            } else if (id == R.id.iv_close_dialog) {
                // The close icon dismisses the dialog without calling the item listener.
                dialog.dismiss();
            }
        }

        /**
         * Must be called after create, because ivCloseDialog is only bound there and is null
         * before that.
         */
        public void isShowCloseBtn(boolean flag) {
            if (flag) {
                ivCloseDialog.setVisibility(View.VISIBLE);
            } else {
                ivCloseDialog.setVisibility(View.GONE);
            }
        }
    }

}
