/*
 * Shows a full-width prompt dialog configured through a nested Builder: an optional title, a
 * message given as plain text, HTML or a styled span, and up to two text buttons. The Builder
 * holds defaults, builder() passes it to the dialog constructor, and initDialog lays everything
 * out at once, so settings are fixed at construction. A custom layout resource can replace the
 * standard one, in which case a listener receives the inflated content to fill in. Button taps are
 * logged through DSAgent and then forwarded to a click listener. The dialog never dismisses itself
 * on a tap.
 */
package com.ralravik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.utils.CommonUtil;
import com.ralravik.common.utils.TextUtil;
import com.ralravik.common.utils.TextViewUtils;

public class CommonPromptDialog extends Dialog {
    /**
     * Full-width, wrap-height params shared by the content container and by a custom layout.
     */
    protected final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Container inside common_dialog_base that receives either the built-in prompt layout or the
     * custom one, looked up in initDialog.
     */
    protected ViewGroup contentContainer;
    private Context context;
    private TextView tvTitle;
    private View line;
    private TextView tvMsg;
    private TextView tvLeft;
    private TextView tvRight;

    /**
     * The fields below are copied once from the Builder, and initDialog reads them only during
     * construction, so they have no setters on the dialog itself.
     */
    private String title;
    private int titleSize;
    private boolean titleBold;
    private String msg;
    private SpannableStringBuilder msgStyle;
    private int msgSize;
    private boolean msgBold;
    private boolean htmlMsg;
    private String left;
    private int leftColor;
    private int leftSize;
    private String right;
    private int rightColor;
    private int rightSize;
    /**
     * -1 selects the built-in prompt layout; any other value is inflated as a custom layout, but
     * only when listener is non-null.
     */
    private int layoutRes;
    private boolean isCancelOutside;
    private boolean isCancelKey;
    private OnDialogClickListener clickListener;
    private OnCommonPromptDialogListener listener;
    private OnDialogCancelListener onDialogCancelListener;
    /**
     * Left and right padding of the content container in pixels; the Builder defaults it to 48dp
     * converted for the app's screen density.
     */
    private int contentLRPadding;

    /**
     * Neither this nor the theme constructor calls initDialog, so no content view, listeners or
     * window width are set by them.
     */
    public CommonPromptDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    public CommonPromptDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Copies every Builder field before initDialog runs, so any option the caller never set
     * arrives with its Builder default.
     */
    public CommonPromptDialog(Builder builder) {
        super(builder.context, R.style.MyDialogStyle);
        this.context = builder.context;
        this.title = builder.title;
        this.titleBold = builder.titleBold;
        this.titleSize = builder.titleSize;
        this.msg = builder.msg;
        this.msgStyle = builder.msgStyle;
        this.msgSize = builder.msgSize;
        this.msgBold = builder.isMsgBold;
        this.htmlMsg = builder.htmlMsg;
        this.left = builder.left;
        this.leftColor = builder.leftColor;
        this.leftSize = builder.leftSize;
        this.right = builder.right;
        this.rightColor = builder.rightColor;
        this.rightSize = builder.rightSize;
        this.layoutRes = builder.layoutRes;
        this.listener = builder.listener;
        this.clickListener = builder.clickListener;
        this.isCancelKey = builder.isCancelKey;
        this.isCancelOutside = builder.isCancelOutside;
        this.onDialogCancelListener = builder.onDialogCancelListener;
        this.contentLRPadding = builder.contentLRPadding;
        initDialog();
    }

    private void initDialog() {
        // Runs on any cancel, such as an outside touch when allowed; the button handlers below do
        // not cancel or dismiss.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onDialogCancelListener != null) {
                    onDialogCancelListener.onCancel();
                }
            }
        });

        // The base layout must contain content_container, since the lines below use it without a
        // null check.
        setContentView(R.layout.common_dialog_base);
        contentContainer = (ViewGroup) this.findViewById(R.id.content_container);
        contentContainer.setLayoutParams(params);
        setCanceledOnTouchOutside(isCancelOutside);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return isCancelKey;
                }
                return false;
            }
        });
        // Stretches the dialog window to full screen width; the horizontal padding set next then
        // decides the visible side margins.
        Window window = CommonPromptDialog.this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(windowParams);
        }
        contentContainer.setPadding(contentLRPadding, 0, contentLRPadding, 0);
        if (layoutRes == -1) {
            // Inflating with a root attaches the layout and returns that root, so view is
            // contentContainer and the lookups search the attached prompt layout.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_prompt, contentContainer);
            tvTitle = view.findViewById(R.id.dialog_title);
            tvMsg = view.findViewById(R.id.dialog_msg);
            tvLeft = view.findViewById(R.id.tv_left);
            tvRight = view.findViewById(R.id.tv_right);
            line = view.findViewById(R.id.line2);
            // Sizes are in sp, so the Builder defaults of 18, 14 and 16 follow the user's font
            // scale.
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
            tvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, msgSize);
            tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, leftSize);
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightSize);
            if (TextUtil.isEmptyContent(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
                TextViewUtils.setBoldText(tvTitle, titleBold);
            }
            // A plain msg wins over msgStyle: the styled message is shown only when msg is empty,
            // and htmlMsg affects only msg. Example: calling both setMsg variants shows just the
            // plain string.
            if (!TextUtil.isEmptyContent(msg)) {
                if (htmlMsg) {
                    tvMsg.setText(Html.fromHtml(msg));
                } else {
                    tvMsg.setText(msg);
                }
                TextViewUtils.setBoldText(tvMsg, msgBold);
            } else {
                if (msgStyle != null) {
                    tvMsg.setText(msgStyle);
                    // Lets clickable spans in the styled message react to taps; the highlight
                    // colour has zero alpha, so a pressed link shows no tint.
                    tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
                    tvMsg.setHighlightColor(Color.parseColor("#00FFFFFF"));
                    TextViewUtils.setBoldText(tvMsg, msgBold);
                }
            }
            // The divider is kept only when both buttons have text. Example: a Builder with only
            // defaults has no left text, so the divider and left button go and the right button
            // stands alone.
            if (TextUtil.isEmptyContent(left) || TextUtil.isEmptyContent(right)) {
                line.setVisibility(View.GONE);
            }
            if (TextUtil.isEmptyContent(left)) {
                tvLeft.setVisibility(View.GONE);
            } else {
                tvLeft.setVisibility(View.VISIBLE);
                tvLeft.setText(left);
                // Logs the tap, then calls onLeft; with no click listener nothing else happens and
                // the dialog stays open.
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (clickListener != null) {
                            clickListener.onLeft(CommonPromptDialog.this);
                        }
                    }
                });
            }
            tvLeft.setTextColor(leftColor);


            if (TextUtil.isEmptyContent(right)) {
                tvRight.setVisibility(View.GONE);
            } else {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(right);
                // Same order as the left button: log first, then onRight if a click listener is
                // set.
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (clickListener != null) {
                            clickListener.onRight(CommonPromptDialog.this);
                        }
                    }
                });
            }
            tvRight.setTextColor(rightColor);
        } else if (listener != null) {
            // As above, view is contentContainer itself with the custom layout attached, so the
            // listener finds its own views inside it.
            View view = LayoutInflater.from(context).inflate(layoutRes, contentContainer);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            // Replaces the params just edited with the shared full-width, wrap-height params.
            view.setLayoutParams(params);
            // Receives the dialog as well, so the custom layout can dismiss it from its own
            // controls.
            listener.customLayout(view, this);
        }
    }

    /**
     * Fills a custom layout; given the container holding it and the dialog.
     */
    public interface OnCommonPromptDialogListener {
        void customLayout(View view, Dialog dialog);
    }

    /**
     * Button callbacks; each gets the dialog so the handler can dismiss it.
     */
    public interface OnDialogClickListener {
        void onLeft(Dialog dialog);

        void onRight(Dialog dialog);
    }

    public interface OnDialogCancelListener {
        void onCancel();
    }

    /**
     * Collects options with defaults: bold 18sp title, 14sp message, 16sp buttons, grey left and
     * red right text, a labelled right button, both cancel flags on and 48dp side padding. Each
     * setter returns the builder for chaining.
     */
    public static class Builder {
        private Context context;
        private String title;
        private boolean titleBold = true;
        private int titleSize = 18;
        private String msg;
        private SpannableStringBuilder msgStyle;
        private int msgSize = 14;
        private boolean isMsgBold = false;
        private boolean htmlMsg = false;
        private String left;
        private int leftColor = Color.parseColor("#333333");
        private int leftSize = 16;
        /**
         * The right button starts with text, so a plain builder still shows one button; left
         * starts null.
         */
        private String right = "确定";
        private int rightColor = Color.parseColor("#E03236");
        private int rightSize = 16;
        private int layoutRes = -1;
        private boolean isCancelOutside = true;
        private boolean isCancelKey = true;
        private OnDialogCancelListener onDialogCancelListener;
        private OnDialogClickListener clickListener;
        private OnCommonPromptDialogListener listener;
        /**
         * Computed from the application instance when the Builder is created, so BaseApplication
         * must exist by then.
         */
        private int contentLRPadding = CommonUtil.dpToPx(BaseApplication.getInstance(), 48);

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentLRPadding(int padding) {
            contentLRPadding = padding;
            return this;
        }

        public Builder setHtmlMsg(boolean htmlMsg) {
            this.htmlMsg = htmlMsg;
            return this;
        }

        /**
         * Shown only when no plain msg is set; see initDialog.
         */
        public Builder setMsg(SpannableStringBuilder msgStyle) {
            this.msgStyle = msgStyle;
            return this;
        }

        public Builder setOnDialogCancelListener(OnDialogCancelListener listener) {
            this.onDialogCancelListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleBold(boolean bold) {
            this.titleBold = bold;
            return this;
        }

        public Builder setTitleSize(int size) {
            this.titleSize = size;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setMsgSize(int size) {
            this.msgSize = size;
            return this;
        }

        public Builder setMsgBold(boolean bold) {
            this.isMsgBold = bold;
            return this;
        }

        public Builder setLeft(String left) {
            this.left = left;
            return this;
        }

        public Builder setLeftColor(int color) {
            this.leftColor = color;
            return this;
        }

        public Builder setLeftSize(int size) {
            this.leftSize = size;
            return this;
        }

        public Builder setRight(String right) {
            this.right = right;
            return this;
        }

        public Builder setRightColor(int color) {
            this.rightColor = color;
            return this;
        }

        public Builder setRightSize(int size) {
            this.rightSize = size;
            return this;
        }

        /**
         * With a non-null listener, layoutId replaces the built-in layout and the title, message
         * and button settings go unused.
         */
        public Builder setLayout(int layoutId, OnCommonPromptDialogListener listener) {
            this.layoutRes = layoutId;
            this.listener = listener;
            return this;
        }

        public Builder setCancelKey(boolean cancelKey) {
            this.isCancelKey = cancelKey;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.isCancelOutside = cancelOutside;
            return this;
        }

        public Builder setOnClickListener(OnDialogClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        /**
         * Each call constructs and lays out a new dialog from the current settings.
         */
        public CommonPromptDialog builder() {
            return new CommonPromptDialog(this);
        }
    }
}
