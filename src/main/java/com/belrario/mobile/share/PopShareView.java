/*
 * Builds a full-screen PopupWindow on first use, with a grid of share targets shown at the bottom
 * of the given view. Tapping grid position p reports p + 1 to the item listener, passes p + 1 as
 * the channel to Share.share with the stored ShareInfo and result listener, and then dismisses.
 * Tapping the backdrop reports 99 and dismisses. The window is built once and reused, so later
 * shows keep the same ShareInfo and listeners.
 */
package com.belrario.mobile.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.ui.PopShareAdapter;

/**
 * 自定义分享按钮控件
 */

public class PopShareView implements View.OnClickListener {
  private Context context;
  private RelativeLayout mContainerView;        //容器view
  private Activity mAttachActivity;             //popWindow依附的activity
  private View mAttachView;                     //popWindow依附view view
  private ShareInfo mShareInfo;                 //分享的信息
  private PopupWindow mSharePopupWindow;        //popupwindow
  private OnItemShareClickListener mOnItemShareClickListener;   //样式条目点击监听
  private OnShareListener mOnShareListener;     //分享结果监听
  
  
  /**
   * 创建一个PopShareView
   *
   * @param attachActivity 需要附加的activity
   * @param attachView     需要附加的view
   * @param shareInfo      分享的内容
   */
  public PopShareView(Activity attachActivity, View attachView, ShareInfo shareInfo,
                      OnItemShareClickListener onItemShareClickListener, OnShareListener onShareListener) {
    this.mAttachActivity = attachActivity;
    this.mAttachView = attachView;
    this.mShareInfo = shareInfo;
    this.mOnItemShareClickListener = onItemShareClickListener;
    this.mOnShareListener = onShareListener;
    // Views are built with the application context, and the activity itself is kept for
    // Share.share, which takes an Activity.
    this.context = attachActivity.getApplicationContext();
    
  }
  
  /**
   * 展示分享弹出框
   */
  public void show() {
    createShareWindowIfNeed();
    // The isShowing guard stops the same window from being shown twice after repeated taps.
    if (!mSharePopupWindow.isShowing()) {
      mSharePopupWindow.showAtLocation(mAttachView, Gravity.BOTTOM, 0, 0);
    }
  }
  
  /**
   * 获取PopupWindow
   */
  public PopupWindow getPopupWindow() {
    return mSharePopupWindow;
  }
  
  /**
   * 隐藏分享popwindow
   */
  public void dismiss() {
    // The window exists only after the first show, so calling dismiss before that does nothing.
    if (null != mSharePopupWindow) {
      mSharePopupWindow.dismiss();
    }
  }
  
  private void createShareWindowIfNeed() {
    if (mSharePopupWindow != null) {
      return;
    }
    mContainerView = new RelativeLayout(context);
    mContainerView.setBackgroundColor(Color.parseColor("#66000000"));
    mContainerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    // The container fills the window, so a tap that lands on it outside the grid items reaches
    // onClick here.
    mContainerView.setOnClickListener(this);
    // Inflating with mContainerView as root attaches the share layout inside the container, and
    // the grid is looked up through the returned view.
    final RelativeLayout shareContainer = (RelativeLayout) ((LayoutInflater) context.getSystemService
        (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pop_share, mContainerView);
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    shareContainer.setLayoutParams(lp);
    GridView gv_share = (GridView) shareContainer.findViewById(R.id.gv_share);
    gv_share.setAdapter(new PopShareAdapter());
    gv_share.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DSAgent.onAdapterClickView(parent, view, position);
        if (mOnItemShareClickListener != null) {
          // Grid positions start at zero and channels start at 1, so position 0 becomes channel 1.
          mOnItemShareClickListener.onItemClick(position + 1);
        }
        switch (position) {
          case 0:
            String summary = mShareInfo.getSummary();
            // For the first item the target URL is cut out of the summary and written back into
            // the shared ShareInfo, so the change stays for later shares from this view. Example:
            // summary "Read more URL" with target "URL" becomes "Read more ". The isEmpty check
            // keeps contains from running on a null summary.
            if (!TextUtils.isEmpty(summary) && summary.contains(mShareInfo.getTargetUrl())) {
              summary = summary.replace(mShareInfo.getTargetUrl(), "");
              mShareInfo.setSummary(summary);
            }
            break;
        }
        Share.getInstance().share(mAttachActivity, position + 1, mShareInfo, mOnShareListener);
        dismiss();
      }
    });
    mSharePopupWindow = new PopupWindow(mContainerView,
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
    mSharePopupWindow.setOutsideTouchable(true);
    mSharePopupWindow.setAnimationStyle(-1);
  }
  
  @Override
  public void onClick(View v) {
    DSAgent.onClickView(v);
    if (v == mContainerView) {
      if (mOnItemShareClickListener != null) {
        //99 表示点击空白处取消分享
        mOnItemShareClickListener.onItemClick(99);
      }
      dismiss();
    }
  }
  
  public interface OnItemShareClickListener {
    void onItemClick(int whitch);
  }
  
}
