/*
 * Builds a full-screen share popup on demand and passes the chosen channel to ShareManager. show()
 * calls initPopup, which creates the window and views once, then displays it at the bottom of the
 * anchor view's window. Each of the two channel views reports its channel number to shareListener,
 * shares shareInfo with the tracker and dismisses. A tap on the backdrop itself reports 99 and
 * dismisses without sharing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.R;

/**
 * 分享弹窗管理器
 */
public class SharePopup implements View.OnClickListener {

    public Activity activity;
    public Context appContext;
    public PopupWindow popupWindow;
    public RelativeLayout rootLayout;
    public ShareInfo shareInfo;
    public ShareChannelListener shareListener;
    public TaskStatusListener tracker;
    public View anchorView;

    public SharePopup(Activity activity, View anchorView, ShareInfo shareInfo,
                      ShareChannelListener shareListener, TaskStatusListener tracker) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.shareInfo = shareInfo;
        this.shareListener = shareListener;
        this.tracker = tracker;
        // The application context is used to build and inflate every view the popup holds.
        this.appContext = activity.getApplicationContext();
    }

    public final void initPopup() {
        // Returns at once after the first call, so the views and listeners are created only once
        // per instance.
        if (popupWindow != null) return;

        rootLayout = new RelativeLayout(appContext);
        // #66000000 is black at alpha 0x66, about 40% opacity, which dims what lies behind.
        rootLayout.setBackgroundColor(Color.parseColor("#66000000"));
        RelativeLayout.LayoutParams rootLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootLp);
        // The backdrop's clicks go to onClick below, which acts only when the clicked view is
        // rootLayout.
        rootLayout.setOnClickListener(this);

        // 加载分享布局
        RelativeLayout shareLayout = (RelativeLayout) ((LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_job_pop_share, rootLayout);

        RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        slp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        shareLayout.setLayoutParams(slp);

        TextView weChat = shareLayout.findViewById(R.id.weixintext);
        TextView wChatCircle = shareLayout.findViewById(R.id.circletext);

        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // A null shareListener skips only the notification, and the share still happens.
                if (shareListener != null) {
                    shareListener.onChannelSelected(1);
                }
                String title = shareInfo.getTitle();
                // If the title contains the content, the content is removed from the title. This
                // changes shareInfo in place, so later shares see the shortened title. A null
                // content leaves the title as it is.
                if (!TextUtils.isEmpty(title) && shareInfo.getContent() != null
                        && title.contains(shareInfo.getContent())) {
                    String content = title.replace(shareInfo.getContent(), "");
                    shareInfo.setTitle(content);
                }
                ShareManager.getInstance().share(activity, 1, shareInfo, tracker);
                dismissPopup();
            }
        });

        wChatCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (shareListener != null) {
                    shareListener.onChannelSelected(2);
                }
                ShareManager.getInstance().share(activity, 2, shareInfo, tracker);
                dismissPopup();
            }
        });

        // MATCH_PARENT in both directions lets the translucent backdrop cover the screen, and the
        // true argument makes the popup focusable.
        popupWindow = new PopupWindow(rootLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow treats -1 as the platform default animation.
        popupWindow.setAnimationStyle(-1);
    }

    /**
     * Does nothing before initPopup has created the window.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void show() {
        initPopup();
        // A repeat call while the popup is visible does nothing, and after a dismiss the same
        // window is shown again.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v == rootLayout) {
            if (shareListener != null) {
                // 99 marks a backdrop tap rather than a channel view.
                shareListener.onChannelSelected(99);
            }
            dismissPopup();
        }
    }
}
