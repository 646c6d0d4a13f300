/*
 * Builds a full-width prompt dialog, using either the built-in title, message and two-button
 * layout or a caller-supplied layout. Builder collects settings with defaults, and build() passes
 * itself to the constructor. The constructor copies every value into the dialog's own fields and
 * then runs setupDialog once, so changing the builder after build() does not affect that dialog.
 * setupDialog wires cancel, dismiss and back-key handling, then inflates content into
 * contentContainer and binds it from the copied fields. Button taps go to ActionCallback, and any
 * cancel or dismissal goes to CancelCallback.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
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

public class CommonDialog extends Dialog{
    public Context context;
    public String title;
    public int titleSize;
    public boolean titleBold;
    public String message;
    public SpannableStringBuilder spannableMessage;
    public int messageSize;
    public boolean messageBold;
    public boolean messageHtml;
    public String leftText;
    public int leftColor;
    public int leftSize;
    public String rightText;
    public int rightColor;
    public int rightSize;
    public boolean backCancelable;
    public boolean canceledOnTouchOutside;
    /**
     * A value of -1 selects the built-in prompt layout. Any other value is inflated as a custom
     * layout, but only when viewCallback is also set.
     */
    public int layoutResId;
    public ViewCallback viewCallback;
    public ActionCallback actionCallback;
    public CancelCallback cancelCallback;
    /**
     * Left and right padding of contentContainer in pixels. Because the window is forced to full
     * width, this padding alone sets the visible side margins.
     */
    public int horizontalPadding;

    /**
     * These four views and dividerLine are looked up only on the built-in layout path, so they
     * stay null when a custom layout is used.
     */
    public TextView titleView;
    public TextView messageView;
    public TextView leftButton;
    public TextView rightButton;
    public View dividerLine;
    public ViewGroup contentContainer;
    /**
     * Width MATCH_PARENT (-1) and height WRAP_CONTENT (-2). The same object is applied to
     * contentContainer, and applied again on the custom-layout path.
     */
    public final FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(-1, -2);

    /**
     * Holds settings with defaults: the right button text is set, the left button is hidden
     * because leftText is null, and sizes are in sp. spannableMessage, messageBold and messageHtml
     * are set by assigning their public fields directly before build().
     */
    public static class Builder{
        public Context context;
        public String title;
        public int titleSize = 18;
        public boolean titleBold = true;
        public String message;
        public SpannableStringBuilder spannableMessage;
        public int messageSize = 14;
        public boolean messageBold;
        public boolean messageHtml;
        public String leftText;
        public int leftColor = Color.parseColor("#333333");
        public int leftSize = 16;
        /**
         * Non-empty by default, so the built-in layout shows the right button unless this is set
         * to an empty value.
         */
        public String rightText = "确定";
        public int rightColor = Color.parseColor("#E03236");
        public int rightSize = 16;
        /**
         * Keeps the built-in prompt layout until setCustomView replaces it.
         */
        public int layoutResId = -1;
        public boolean canceledOnTouchOutside = true;
        public boolean backCancelable = true;
        /**
         * Computed from 48 by AppUtils.scaleByDensity each time a Builder is created, so
         * BaseApplication.getInstance() must already be available.
         */
        public int horizontalPadding = AppUtils.scaleByDensity(BaseApplication.getInstance(), 48);
        public ViewCallback viewCallback;
        public ActionCallback actionCallback;
        public CancelCallback cancelCallback;

        /**
         * messageBold and messageHtml are cleared here; every other field keeps the initializer
         * default above.
         */
        public Builder(Context context){
            messageBold = false;
            messageHtml = false;
            this.context = context;
        }

        /**
         * Static accessors that the dialog constructor uses to read each builder field.
         */
        public static Context getContext(CommonDialog.Builder builder){
            return builder.context;
        }

        public static String getTitle(CommonDialog.Builder builder){
            return builder.title;
        }

        public static int getLeftColor(CommonDialog.Builder builder){
            return builder.leftColor;
        }

        public static int getLeftSize(CommonDialog.Builder builder){
            return builder.leftSize;
        }

        public static String getRightText(CommonDialog.Builder builder){
            return builder.rightText;
        }

        public static int getRightColor(CommonDialog.Builder builder){
            return builder.rightColor;
        }

        public static int getRightSize(CommonDialog.Builder builder){
            return builder.rightSize;
        }

        public static int getLayoutResId(CommonDialog.Builder builder){
            return builder.layoutResId;
        }

        public static ViewCallback getViewCallback(CommonDialog.Builder builder){
            return builder.viewCallback;
        }

        public static ActionCallback getActionCallback(CommonDialog.Builder builder){
            return builder.actionCallback;
        }

        public static boolean isBackCancelable(CommonDialog.Builder builder){
            return builder.backCancelable;
        }

        public static boolean isCanceledOnTouchOutside(CommonDialog.Builder builder){
            return builder.canceledOnTouchOutside;
        }

        public static boolean isTitleBold(CommonDialog.Builder builder){
            return builder.titleBold;
        }

        public static CancelCallback getCancelCallback(CommonDialog.Builder builder){
            return builder.cancelCallback;
        }

        public static int getHorizontalPadding(CommonDialog.Builder builder){
            return builder.horizontalPadding;
        }

        public static int getTitleSize(CommonDialog.Builder builder){
            return builder.titleSize;
        }

        public static String getMessage(CommonDialog.Builder builder){
            return builder.message;
        }

        public static SpannableStringBuilder getSpannableMessage(CommonDialog.Builder builder){
            return builder.spannableMessage;
        }

        public static int getMessageSize(CommonDialog.Builder builder){
            return builder.messageSize;
        }

        public static boolean isMessageBold(CommonDialog.Builder builder){
            return builder.messageBold;
        }

        public static boolean isMessageHtml(CommonDialog.Builder builder){
            return builder.messageHtml;
        }

        public static String getLeftText(CommonDialog.Builder builder){
            return builder.leftText;
        }

        /**
         * Switches to the custom-layout path. The callback receives the inflated content and must
         * bind it, because the built-in views are not looked up in this case.
         */
        public CommonDialog.Builder setCustomView(int layoutResId, ViewCallback viewCallback){
            this.layoutResId = layoutResId;
            this.viewCallback = viewCallback;
            return this;
        }

        public CommonDialog.Builder setLeftText(String left){
            this.leftText = left;
            return this;
        }

        public CommonDialog.Builder setLeftColor(int color){
            this.leftColor = color;
            return this;
        }

        public CommonDialog.Builder setLeftSize(int size){
            this.leftSize = size;
            return this;
        }

        /**
         * When both are set, a non-empty message takes precedence over spannableMessage.
         */
        public CommonDialog.Builder setMessage(String mMsg){
            this.message = mMsg;
            return this;
        }

        public CommonDialog.Builder setMessageSize(int mMsgSize){
            this.messageSize = mMsgSize;
            return this;
        }

        /**
         * Taps on the built-in buttons are forwarded here. The dialog does not dismiss itself on a
         * tap, so the callback must do so.
         */
        public CommonDialog.Builder setActionCallback(ActionCallback callback){
            this.actionCallback = callback;
            return this;
        }

        /**
         * Called from both the cancel listener and the dismiss listener, so every way the dialog
         * closes reaches it.
         */
        public CommonDialog.Builder setCancelCallback(CancelCallback callback){
            this.cancelCallback = callback;
            return this;
        }

        public CommonDialog.Builder setRightText(String right){
            this.rightText = right;
            return this;
        }

        public CommonDialog.Builder setRightColor(int color){
            this.rightColor = color;
            return this;
        }

        public CommonDialog.Builder setRightSize(int size){
            this.rightSize = size;
            return this;
        }

        public CommonDialog.Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public CommonDialog.Builder setTitleBold(boolean bold){
            this.titleBold = bold;
            return this;
        }

        public CommonDialog.Builder setTitleSize(int size){
            this.titleSize = size;
            return this;
        }

        /**
         * Each call creates a new, independent dialog from the builder's current settings.
         */
        public CommonDialog build(){
            return new CommonDialog(this);
        }

        /**
         * When false, the key listener consumes the back key so the dialog stays open.
         */
        public CommonDialog.Builder setBackCancelable(boolean cancelable){
            this.backCancelable = cancelable;
            return this;
        }

        /**
         * Copied into the dialog and passed to Dialog.setCanceledOnTouchOutside during setup.
         */
        public CommonDialog.Builder setCanceledOnTouchOutside3(boolean b){
            this.canceledOnTouchOutside = b;
            return this;
        }

        /**
         * Takes a value in pixels and replaces the density-scaled default.
         */
        public CommonDialog.Builder setHorizontalPadding(int padding){
            this.horizontalPadding = padding;
            return this;
        }

    }

    /**
     * Receives the inflated content together with the dialog, so the handler can bind views and
     * dismiss the dialog.
     */
    public interface ViewCallback{
        void onBindView(View view, Dialog dialog);
    }

    public interface CancelCallback{
        void onCancel();
    }

    /**
     * Both methods receive the dialog so the handler can dismiss it.
     */
    public interface ActionCallback{
        void onLeftClick(Dialog dialog);

        void onRightClick(Dialog dialog);
    }

    /**
     * Every builder field is copied before setupDialog runs, because setupDialog reads only the
     * dialog's own fields. The window style comes from R.style.MyDialogStyle.
     */
    public CommonDialog(Builder builder){
        super(Builder.getContext(builder), R.style.MyDialogStyle);
        this.context = Builder.getContext(builder);
        this.title = Builder.getTitle(builder);
        this.titleBold = Builder.isTitleBold(builder);
        this.titleSize = Builder.getTitleSize(builder);
        this.message = Builder.getMessage(builder);
        this.spannableMessage = Builder.getSpannableMessage(builder);
        this.messageSize = Builder.getMessageSize(builder);
        this.messageBold = Builder.isMessageBold(builder);
        this.messageHtml = Builder.isMessageHtml(builder);
        this.leftText = Builder.getLeftText(builder);
        this.leftColor = Builder.getLeftColor(builder);
        this.leftSize = Builder.getLeftSize(builder);
        this.rightText = Builder.getRightText(builder);
        this.rightColor = Builder.getRightColor(builder);
        this.rightSize = Builder.getRightSize(builder);
        this.layoutResId = Builder.getLayoutResId(builder);
        this.viewCallback = Builder.getViewCallback(builder);
        this.actionCallback = Builder.getActionCallback(builder);
        this.backCancelable = Builder.isBackCancelable(builder);
        this.canceledOnTouchOutside = Builder.isCanceledOnTouchOutside(builder);
        this.cancelCallback = Builder.getCancelCallback(builder);
        this.horizontalPadding = Builder.getHorizontalPadding(builder);
        this.setupDialog();
    }

    /**
     * The anonymous listeners call these at event time, so reassigning the public fields after
     * setup still changes which callback runs or whether back is blocked.
     */
    public static CancelCallback getCancelCallback(CommonDialog dialog){
        return dialog.cancelCallback;
    }

    public static boolean isBackCancelable(CommonDialog dialog){
        return dialog.backCancelable;
    }

    public static ActionCallback getActionCallback(CommonDialog dialog){
        return dialog.actionCallback;
    }

    /**
     * Runs once from the constructor. setContentView must come before findViewById, and
     * contentContainer must be found before either inflation path adds to it.
     */
    public final void setupDialog(){
        this.setOnCancelListener(new OnCancelListener(){

            public void onCancel(DialogInterface dialog){
                if(getCancelCallback(CommonDialog.this) != null) {
                    getCancelCallback(CommonDialog.this).onCancel();
                }

            }
        });
        // Dismissal from any source, including dismiss() called inside an ActionCallback, also
        // invokes cancelCallback.
        this.setOnDismissListener(new OnDismissListener(){
            public void onDismiss(DialogInterface dialog){
                if(getCancelCallback(CommonDialog.this) != null) {
                    getCancelCallback(CommonDialog.this).onCancel();
                }
            }
        });
        this.setContentView(R.layout.common_dialog_base);
        this.contentContainer = (ViewGroup)this.findViewById(R.id.content_container);
        this.contentContainer.setLayoutParams(this.contentLayoutParams);
        this.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
        // Returning true consumes the key, so with backCancelable false the back key never reaches
        // the default cancel handling. All other keys pass through.
        this.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return !isBackCancelable(CommonDialog.this);
                }else {
                    return false;
                }
            }
        });
        // Widen the window to the full screen so that horizontalPadding alone decides the margins.
        Window window = this.getWindow();
        if(window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

        this.contentContainer.setPadding(this.horizontalPadding, 0, this.horizontalPadding, 0);
        View contentView;
        // inflate with a root attaches the layout and returns that root, so contentView here is
        // contentContainer itself and the lookups below search inside it.
        if(this.layoutResId == -1) {
            contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_common_prompt, this.contentContainer);
            this.titleView = (TextView)contentView.findViewById(R.id.dialog_title);
            this.messageView = (TextView)contentView.findViewById(R.id.dialog_msg);
            this.leftButton = (TextView)contentView.findViewById(R.id.tv_left);
            this.rightButton = (TextView)contentView.findViewById(R.id.tv_right);
            this.dividerLine = contentView.findViewById(R.id.line2);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so with the defaults the title is 18 sp, the
            // message 14 sp and each button 16 sp.
            this.titleView.setTextSize(2, (float)this.titleSize);
            this.messageView.setTextSize(2, (float)this.messageSize);
            this.leftButton.setTextSize(2, (float)this.leftSize);
            this.rightButton.setTextSize(2, (float)this.rightSize);
            // With no title the whole title view is removed from layout, so the message sits at
            // the top.
            if(StringUtils.isEmpty(this.title)) {
                this.titleView.setVisibility(View.GONE);
            } else {
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.setText(this.title);
                TextStyleUtils.setBold(this.titleView, this.titleBold);
            }

            // With messageHtml set, the text is parsed by Html.fromHtml, so markup such as <b>
            // renders as styling instead of literal tags.
            if(!StringUtils.isEmpty(this.message)) {
                if(this.messageHtml) {
                    this.messageView.setText(Html.fromHtml(this.message));
                } else {
                    this.messageView.setText(this.message);
                }

                TextStyleUtils.setBold(this.messageView, this.messageBold);
            } else {
                // Used only when message is empty. If both are empty, the message view keeps
                // whatever text the layout gives it.
                if(this.spannableMessage != null) {
                    this.messageView.setText(this.spannableMessage);
                    // LinkMovementMethod makes clickable spans respond to taps, and the fully
                    // transparent highlight color hides the tap highlight.
                    this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    this.messageView.setHighlightColor(Color.parseColor("#00FFFFFF"));
                    TextStyleUtils.setBold(this.messageView, this.messageBold);
                }
            }

            // 只有一个按钮时隐藏分隔线
            if(StringUtils.isEmpty(this.leftText) || StringUtils.isEmpty(this.rightText)){
                dividerLine.setVisibility(View.GONE);
            }

            // Example: with the defaults, leftText is null and rightText is "确定", so the divider
            // and the left button are hidden and only the right button shows.
            if(StringUtils.isEmpty(this.leftText)) {
                this.leftButton.setVisibility(View.GONE);
            } else {
                this.leftButton.setVisibility(View.VISIBLE);
                this.leftButton.setText(this.leftText);
                // DSAgent.onClickView records the tap before the callback runs. With no
                // actionCallback, the tap does nothing else.
                this.leftButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if(getActionCallback(CommonDialog.this) != null) {
                            getActionCallback(CommonDialog.this).onLeftClick(CommonDialog.this);
                        }

                    }
                });
            }

            this.leftButton.setTextColor(this.leftColor);
            if(StringUtils.isEmpty(this.rightText)) {
                this.rightButton.setVisibility(View.GONE);
            } else {
                this.rightButton.setVisibility(View.VISIBLE);
                this.rightButton.setText(this.rightText);
                this.rightButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (getActionCallback(CommonDialog.this) != null) {
                            getActionCallback(CommonDialog.this).onRightClick(CommonDialog.this);
                        }
                    }
                });
            }

            this.rightButton.setTextColor(this.rightColor);
        } else if(this.viewCallback != null) {
            // inflate again returns contentContainer. So the layout params changed below, and the
            // view handed to onBindView, belong to the container rather than to the custom
            // layout's root.
            contentView = LayoutInflater.from(this.context).inflate(this.layoutResId, this.contentContainer);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = -2;
            layoutParams.width = -1;
            contentView.setLayoutParams(this.contentLayoutParams);
            this.viewCallback.onBindView(contentView, this);
        }

    }
}
