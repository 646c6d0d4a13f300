/*
 * Shows a full-screen popup with two share targets over a translucent backdrop, and passes the
 * chosen target to the Share library. show builds the popup on first use and displays it at the
 * bottom of the attached view's window. A tap on weixinText or circleText reports 1 or 2 to the
 * optional item listener, shares mShareInfo on that channel and closes the popup. A tap on the
 * backdrop reports 99 and closes it. The same popup and ShareInfo are reused every time it is
 * shown.
 */
package com.ralravik.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.PopShareView;
import com.belrario.mobile.share.Share;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.R;

/**
 * 微信好友/朋友圈分享弹框
 */
public class JobPopShareView implements View.OnClickListener {

    /**
     * Application context taken from the activity; it builds the popup's views and supplies the
     * inflater.
     */
    private Context context;

    //activity 对象
    private Activity mAttachActivity;
    //弹框依附的view 对象
    private View mAttachView;
    //屏幕装饰父类view
    private RelativeLayout mContainerView;
    //分享弹框
    private PopupWindow mSharePopupWindow;
    //分享信息 对象
    private ShareInfo mShareInfo;

    private PopShareView.OnItemShareClickListener mOnItemShareClickListener;

    private OnShareListener mOnShareListener;


    /**
     * activity must not be null, because its application context is read here.
     */
    public JobPopShareView(Activity activity, View attachView, ShareInfo shareInfo,
                        PopShareView.OnItemShareClickListener onItemShareClickListener, OnShareListener shaListener){
        mAttachActivity = activity;
        mAttachView = attachView;
        mShareInfo = shareInfo;
        mOnItemShareClickListener = onItemShareClickListener;
        mOnShareListener = shaListener;
        context = activity.getApplicationContext();
    }

    /**
     * 打开弹框
     */
    public void show() {
        // The popup is built only once; later calls reuse it and skip showing it when it is
        // already visible.
        createShareWindowIfNeed();
        if (!mSharePopupWindow.isShowing()) {
            mSharePopupWindow.showAtLocation(mAttachView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     *返回 分享的弹出框
     * @return
     */
    public PopupWindow getPopupWindow(){
        // Returns null until show has been called once.
        return mSharePopupWindow;
    }

    /**
     * 关闭弹出框方法
     */
    public void dismiss() {
        // Can be called before show; it does nothing if the popup was never built.
        if (mSharePopupWindow != null) {
            mSharePopupWindow.dismiss();
        }
    }

    /**
     * 初始化PopupWindow
     */
    private void createShareWindowIfNeed() {
        if (mSharePopupWindow != null) {
            return;
        }
        // The container fills the popup and catches taps outside the share panel; its click
        // handler is this class's onClick.
        mContainerView = new RelativeLayout(context);
        mContainerView.setBackgroundColor(Color.parseColor("#66000000"));
        mContainerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        mContainerView.setOnClickListener(this);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the container as parent only to get its layout params, then added by hand
        // and aligned to the bottom so the panel sits at the foot of the screen.
        View rootView = layoutInflater.inflate(R.layout.view_job_pop_share, mContainerView, false);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        //底部对齐
        ((RelativeLayout.LayoutParams) rootView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mContainerView.addView(rootView);

        final TextView weixinText = (TextView) rootView.findViewById(R.id.weixintext);
        final TextView circleText = (TextView) rootView.findViewById(R.id.circletext);

        weixinText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(null != mOnItemShareClickListener){
                    mOnItemShareClickListener.onItemClick(1);
                }
                // For target 1 the target URL is cut out of the summary and the result is written
                // back to mShareInfo, so later shares on either target also lack it; "Apply now "
                // followed by the URL becomes "Apply now ".
                String sum = mShareInfo.getSummary();
                if(!TextUtils.isEmpty(sum) && sum.contains(mShareInfo.getTargetUrl())){
                    sum = sum.replace(mShareInfo.getTargetUrl(), "");
                    mShareInfo.setSummary(sum);
                }
                Share.getInstance().share(mAttachActivity, 1, mShareInfo, mOnShareListener);
                dismiss();
            }
        });
        circleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(null != mOnItemShareClickListener){
                    mOnItemShareClickListener.onItemClick(2);
                }
                Share.getInstance().share(mAttachActivity, 2, mShareInfo, mOnShareListener);
                dismiss();
            }
        });
        // The popup is focusable and as large as the screen, so the container receives taps that
        // land outside the panel.
        mSharePopupWindow = new PopupWindow(mContainerView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        mSharePopupWindow.setOutsideTouchable(true);
        mSharePopupWindow.setAnimationStyle(-1);
    }


    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Taps on the panel land on its child views, so only a tap on the bare container counts as
        // a backdrop tap.
        if (v == mContainerView) { // 如果点空白区域
            if(null != mOnItemShareClickListener){
                mOnItemShareClickListener.onItemClick(99);
            }
            dismiss();
        }
    }


    /**
     * 定义一个回调接口
     */
    public interface OnItemShareClickListener {
        void onItemClick(int type);
    }

}
