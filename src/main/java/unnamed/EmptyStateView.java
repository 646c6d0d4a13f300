/*
 * Manages placeholder views inside a caller's FrameLayout: an inflated empty/error panel and a
 * loading panel, swapped in and out of the container while an optional content view is hidden.
 * Callers set fields such as message, tip, richTip, imageResId, gravity and buttonText before
 * calling showState, which reads them to fill the shared panel for the chosen state constant.
 * showLoading and hideLoading add and remove the loading panel, and frameHidden decides whether
 * hideLoading leaves the container shown. After clear, showState returns at once, and the loading
 * calls only touch the loading layout because container is null.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;

/**
 * 空数据视图
 */

public class EmptyStateView {
    /**
     * State codes for showState. A value that matches no case still detaches the panel and hides
     * the content view.
     */
    public static final int NOTHING = -1;
    public static final int NO_WIFI = 0;
    public static final int NO_RECORD = 1;
    public static final int NO_DATA = 2;
    public static final int CUSTOM_STATE = 3;
    public static final int CUSTOM_STATE_1 = 4;
    public static final int CUSTOM_STATE_3 = 5;
    public static final int CUSTOM_STATE_2 = 6;//动态显示按钮
    public static final int CUSTOM_STATE_NO_IMG = 7;//无图片
    public static final int  CUSTOM_STATE_4=8;//动态显示按钮

    public ImageView imageView;
    /**
     * A value of 0 lets each state use its own default image. Any other resource id replaces the
     * image in every state that sets one.
     */
    public int imageResId;
    public TextView titleView;
    public String message;
    public LinearLayout refreshLayout;
    public LinearLayout noDataLayout;
    public TextView tipView;
    /**
     * tip is plain text. When it is non-empty it wins over richTip in every state that reads both.
     */
    public String tip;
    /**
     * Rich tip text. The states that show it also install LinkMovementMethod so its links can be
     * clicked.
     */
    public SpannableStringBuilder richTip;

    public FrameLayout container;
    public View emptyView = null;
    public View contentView = null;
    public View loadingView = null;

    /**
     * True makes hideLoading hide the whole container. False makes it show the container again.
     */
    public boolean frameHidden = false;

    public LinearLayout loadingLayout;

    /**
     * Title gravity. Zero leaves the title's gravity unchanged, and only CUSTOM_STATE applies it.
     */
    public int gravity = 0;

    /**
     * Copied to actionButton only by CUSTOM_STATE_3.
     */
    public String buttonText;

    public Button actionButton;

    /**
     * Inflates both panels and gives the same retry listener to the refresh area and the action
     * button. A null listener leaves both without click handlers, and neither panel is added to
     * container until a show call.
     */
    public EmptyStateView(Context context, FrameLayout container,
                          View contentView, OnClickListener retryLoadingListener) {
        this.contentView = contentView;
        this.container = container;
        if (emptyView == null) {
            emptyView = View.inflate(context, R.layout.layout_common_nodata, null);
            noDataLayout = (LinearLayout) emptyView.findViewById(R.id.ll_nodata);
            imageView = (ImageView) emptyView.findViewById(R.id.iv_nodata_img);
            titleView = (TextView) emptyView.findViewById(R.id.tv_nodata_title);
            refreshLayout = (LinearLayout) emptyView.findViewById(R.id.lLayout_refresh);
            tipView = (TextView) emptyView.findViewById(R.id.tv_nodata_tip);
            TextView tv_to_Hfzj= (TextView) emptyView.findViewById(R.id.tv_to_Hfzj);
            actionButton = (Button) emptyView.findViewById(R.id.btn_nodata);
            // The button starts hidden and the refresh area visible. The custom button states
            // change this, and NO_WIFI and NO_DATA set it back.
            actionButton.setVisibility(View.GONE);

            refreshLayout.setVisibility(View.VISIBLE);
            if (retryLoadingListener != null) {
                refreshLayout.setOnClickListener(retryLoadingListener);
                actionButton.setOnClickListener(retryLoadingListener);
            }
        }
        if (loadingView == null) {
            // The loading panel is inflated here but stays detached until showLoading adds it.
            loadingView = View.inflate(context,R.layout.layout_loading,null);
            loadingLayout = (LinearLayout) loadingView.findViewById(R.id.ll_loading);
            TextView tv_tip = (TextView) loadingView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * Same setup as the other constructor but without a content view, so showState does not hide
     * anything outside the container.
     */
    public EmptyStateView(Context context, FrameLayout container, OnClickListener retryLoadingListener) {
        this.container = container;
        if (emptyView == null) {
            emptyView = View.inflate(context, R.layout.layout_common_nodata, null);
            noDataLayout = (LinearLayout) emptyView.findViewById(R.id.ll_nodata);
            imageView = (ImageView) emptyView.findViewById(R.id.iv_nodata_img);
            titleView = (TextView) emptyView.findViewById(R.id.tv_nodata_title);
            refreshLayout = (LinearLayout) emptyView.findViewById(R.id.lLayout_refresh);
            tipView = (TextView) emptyView.findViewById(R.id.tv_nodata_tip);
            actionButton = (Button) emptyView.findViewById(R.id.btn_nodata);
            TextView tv_to_Hfzj= (TextView) emptyView.findViewById(R.id.tv_to_Hfzj);
            actionButton.setVisibility(View.GONE);

            refreshLayout.setVisibility(View.VISIBLE);
            if (retryLoadingListener != null) {
                refreshLayout.setOnClickListener(retryLoadingListener);
                actionButton.setOnClickListener(retryLoadingListener);
            }
        }
        if (loadingView == null) {
            loadingView = View.inflate(context,R.layout.layout_loading,null);
            loadingLayout = (LinearLayout) loadingView.findViewById(R.id.ll_loading);
            TextView tv_tip = (TextView) loadingView.findViewById(R.id.tv_tip);
        }
    }

    /**
     * Drops the panel references and empties the container. loadingView and loadingLayout are
     * kept.
     */
    public void clear() {
        if (actionButton != null) {
            actionButton = null;
        }

        if (emptyView != null) {
            emptyView = null;
        }

        if (noDataLayout != null) {
            noDataLayout = null;
        }
        if (imageView != null) {
            imageView = null;
        }
        if (titleView != null) {
            titleView = null;
        }
        if (tipView != null) {
            tipView = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }

        if (contentView != null) {
            contentView = null;
        }

        if (container != null) {
            // removeAllViews detaches every child of the container, including views the caller
            // added there, not only this class's panels.
            container.removeAllViews();
            container = null;
        }
    }

    public void hideLoading() {
        if (loadingView == null) {
            return;
        }
        // Reverses the VISIBLE that showLoading set.
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
        }
        // frameHidden is read only here, so it takes effect when loading ends, not when it starts.
        if (frameHidden) {
            if (container != null && container.getVisibility() == View.VISIBLE) {
                container.setVisibility(View.GONE);
            }
        } else {
            if (container != null && container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
        }

        if (container != null) {
            // removeView on a view that is not a child does nothing, so calling hideLoading twice
            // has no further effect.
            container.removeView(loadingView);
        }
    }

    public void showLoading() {
        if (loadingView == null) {
            return;
        }
        if (container != null) {
            // Removing first means repeated calls leave a single copy and never pass addView a
            // view that already has a parent, which would throw an exception.
            container.removeView(loadingView);
        }
        if (loadingLayout != null && ((loadingLayout.getVisibility() == View.GONE) || loadingLayout.getVisibility() == View.INVISIBLE)) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (container != null) {
            // Added last, so FrameLayout draws the loading panel above the container's other
            // children.
            container.addView(loadingView);
        }
    }


    /**
     * emptyView is detached first so each case can add it again without a parent conflict. The
     * states share one set of views. imageView is made visible again on every call, and NO_WIFI
     * and NO_DATA restore refreshLayout and actionButton to their initial visibility; other
     * changes made by one state stay for later calls.
     */
    public void showState(int state) {
        // emptyView is null only after clear, so a cleared instance returns here.
        if (emptyView == null) {
            return;
        }

        if (container != null) {
            container.removeView(emptyView);
        }
        imageView.setVisibility(View.VISIBLE);

        switch (state) {
            case NOTHING:
                if (container != null) {
                    // The panel was already removed above, so NOTHING simply leaves it detached.
                    container.removeView(emptyView);
                }
                break;
            case NO_WIFI:
                if (container != null) {
                    container.addView(emptyView);
                }
                refreshLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                // For example, with imageResId 0 the none_wifi image shows, and with a set id that
                // image shows instead.
                imageView.setImageResource(imageResId == 0 ? R.mipmap.none_wifi : imageResId);
                // An empty or null message falls back to a string resource, read through
                // BaseApplication's instance and not the constructor's context.
                titleView.setText(TextUtils.isEmpty(message) ? BaseApplication.getInstance().getString(R.string.network_wifi_error_title) : message);
                tipView.setVisibility(View.VISIBLE);
                // Tip precedence is a non-empty tip, then richTip, then the default content
                // string. The movement method set for richTip stays on tipView for later states.
                if (!TextUtils.isEmpty(tip)) {
                    tipView.setText(tip);
                } else if (richTip != null) {
                    tipView.setText(richTip);
                    tipView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tipView.setText(BaseApplication.getInstance().getString(R.string.network_wifi_error_content));
                }
                break;

            case NO_RECORD:
                if (container != null) {
                    container.addView(emptyView);
                }
                imageView.setImageResource(imageResId == 0 ? R.mipmap.none_record : imageResId);
                titleView.setText(TextUtils.isEmpty(message) ? BaseApplication.getInstance().getString(R.string.no_data_error_title) : message);
                // The tip line is hidden when neither tip nor richTip is set. There is no default
                // tip text in this state.
                if (!TextUtils.isEmpty(tip) || richTip != null) {
                    tipView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(tip)) {
                        tipView.setText(tip);
                    } else {
                        tipView.setText(richTip);
                        tipView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    tipView.setVisibility(View.GONE);
                }
                break;

            case NO_DATA:
                if (container != null) {
                    container.addView(emptyView);
                }
                refreshLayout.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                imageView.setImageResource(imageResId == 0 ? R.mipmap.none_wrong : imageResId);
                titleView.setText(TextUtils.isEmpty(message) ? BaseApplication.getInstance().getString(R.string.network_data_error_title) : message);
                tipView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(tip)) {
                    tipView.setText(tip);
                } else if (richTip != null) {
                    tipView.setText(richTip);
                    tipView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tipView.setText(BaseApplication.getInstance().getString(R.string.network_data_error_content));
                }
                break;
            case CUSTOM_STATE:
                if (container != null) {
                    container.addView(emptyView);
                }
                // All the custom states hide the refresh area, so retrying is left to the action
                // button where it is shown.
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.GONE);
                }
                imageView.setImageResource(imageResId == 0 ? R.mipmap.none_record : imageResId);
                // message is used as it is, so a null or empty message gives a blank title. This
                // state has no default title.
                titleView.setText(message);

                // Gravity applied here stays on titleView for every later state.
                if (gravity != 0){
                    titleView.setGravity(gravity);
                }

                if (!TextUtils.isEmpty(tip)||richTip != null) {
                    tipView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(tip)) {
                        tipView.setText(tip);
                    } else {
                        tipView.setText(richTip);
                        tipView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    tipView.setVisibility(View.GONE);
                }
                break;
            case CUSTOM_STATE_1:
                if (container != null) {
                    container.addView(emptyView);
                }
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.GONE);
                }
                // Uses the same image and texts as NO_DATA but hides the refresh area.
                imageView.setImageResource(imageResId == 0 ? R.mipmap.none_wrong : imageResId);
                titleView.setText(TextUtils.isEmpty(message) ? BaseApplication.getInstance().getString(R.string.network_data_error_title) : message);
                tipView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(tip)) {
                    tipView.setText(tip);
                } else if (richTip != null) {
                    tipView.setText(richTip);
                    tipView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tipView.setText(BaseApplication.getInstance().getString(R.string.network_data_error_content));
                }
                break;
            case CUSTOM_STATE_3:
                if (container != null) {
                    container.addView(emptyView);
                }
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.GONE);
                }
                // The button keeps the constructor's retry listener. Only its label comes from
                // buttonText.
                if (actionButton != null) {
                    actionButton.setText(buttonText);
                    actionButton.setVisibility(View.VISIBLE);
                }
                imageView.setImageResource(imageResId == 0 ? R.mipmap.none_record : imageResId);
                // An empty message leaves whatever title the previous state set.
                if (!TextUtils.isEmpty(message)) {
                    titleView.setText(message);
                }
                // Only tip is read here. richTip is not shown in this state.
                if (!TextUtils.isEmpty(tip)) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(tip);
                } else {
                    tipView.setVisibility(View.GONE);
                }
                break;
            //动态显示按钮
            case CUSTOM_STATE_2:
                if (container != null) {
                    container.addView(emptyView);
                }
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.GONE);
                }
                imageView.setImageResource(imageResId == 0 ? R.mipmap.none_record : imageResId);
                // A null or empty message gives a blank title. Unlike CUSTOM_STATE_3, the button
                // label is not taken from buttonText, so it keeps its current text.
                titleView.setText(message);
                actionButton.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message)) {
                    titleView.setText(message);
                }
                if (!TextUtils.isEmpty(tip)) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(tip);
                } else {
                    tipView.setVisibility(View.GONE);
                }
                break;
            case CUSTOM_STATE_NO_IMG:
                if (container != null) {
                    container.addView(emptyView);
                }
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.GONE);
                }
                // Only the image is hidden. The next showState call makes it visible again before
                // its switch.
                imageView.setVisibility(View.GONE);
                titleView.setText(TextUtils.isEmpty(message) ? BaseApplication.getInstance().getString(R.string.no_data_error_title) : message);
                if (!TextUtils.isEmpty(tip) || richTip != null) {
                    tipView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(tip)) {
                        tipView.setText(tip);
                    } else {
                        tipView.setText(richTip);
                        tipView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    tipView.setVisibility(View.GONE);
                }
                break;
            // Runs the same steps as CUSTOM_STATE_2.
            case CUSTOM_STATE_4:
                if (container != null) {
                    container.addView(emptyView);
                }
                if (refreshLayout != null) {
                    refreshLayout.setVisibility(View.GONE);
                }
                imageView.setImageResource(imageResId == 0 ? R.mipmap.none_record : imageResId);
                titleView.setText(message);
                actionButton.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(message)) {
                    titleView.setText(message);
                }
                if (!TextUtils.isEmpty(tip)) {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(tip);
                } else {
                    tipView.setVisibility(View.GONE);
                }
                break;
        }
        // Runs for every state, including NOTHING and unknown values, so the content view stays
        // hidden until the caller shows it again.
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * The one-space tip counts as non-empty, so states that test tip show that space instead of
     * their default tip or richTip. For example, NO_WIFI then shows the message with a blank tip
     * line.
     */
    public void setMessage(String message) {
        this.message = message;
        this.tip = " ";
    }

}
