/*
 * Shows a shared empty/error panel and a loading panel inside a caller-supplied FrameLayout,
 * switching between them as the host's data state changes. Each constructor inflates both panels
 * once and keeps their child views in fields. The setShowInfo and setBtnNodata methods store
 * image, title, tip and button text, and onUpdateView(int) reads those stored values when it
 * builds the panel for a state code. The onShowLoading variants add the loading panel on top, and
 * onCloseLoading removes it, using the isCommitLoading flag from the last boolean variant to
 * decide whether the whole frame is hidden.
 */
package com.ralravik.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;

/**
 * Holds one empty/error panel and one loading panel per host frame; values set through setShowInfo
 * stay in fields and are reused by every later onUpdateView call until they are overwritten.
 */
public class ErrorViewUtil {

    public static final int NOWIFI = 0;                     //wifi 连接失败
    public static final int NODATA = 1;                     //查询无数据
    public static final int DATAERROR = 2;                  //服务器异常，有刷新按钮
    public static final int NOREFRSHBTN = 3;              //查询无数据,无刷新按钮
    public static final int DATA_ERROR_NOREFRSHBTN = 4;              //数据异常,无刷新按钮
    public static final int SETBTNTEXT = 5;                 //需要自定义提示信息
    public static final int TOLOGIN = 6;                 //需要到登录页面
    public static final int NODATA_ONLY_TEXT = 7;              //查询无数据，无刷新按钮,没有无数据图片显示
    public static final int ENTRUST_NODATA = 8;              //查询无数据，有委托按钮
    public static final int NORMAL = -1;                    //正常
    private Context context;
    /**
     * Root of the inflated empty/error layout; onUpdateView removes and re-adds it to the frame
     * and does nothing once clean() has set it to null.
     */
    private View dataView = null;
    /**
     * Optional caller-owned view passed to the four-argument constructor; onUpdateView sets it to
     * GONE after every state change.
     */
    private View loadingView = null;
    /**
     * Root of the inflated loading layout, added to and removed from the frame by the loading
     * methods.
     */
    private View conView = null;
    //没有数据时显示的当前状态下的图片
    private int nodataImg = 0;
    //没有数据时显示两个文字，一个主要提示内容一个次要内容
    private String nodataTitle;
    private String nodataTip;
    /**
     * Styled tip used only when nodataTip is empty; it may hold clickable spans, which is why a
     * movement method is installed when it is shown.
     */
    private SpannableStringBuilder spannableTip;
    //没有数据时显示的title　gravity　0 为默认
    private int textGravity = 0;
    private LinearLayout mLlLoading;
    private TextView mTxtMsg;
    public Button mBtnNodata;
    private LinearLayout mLlNodata;
    private ImageView mIvNodataImg;
    public TextView mTvNodataTitle;
    public TextView mTvNodataTip;
    public LinearLayout mLLayoutRefresh;
    private AnimationDrawable loadingAnim;
    private FrameLayout fragmeLlayout;
    /**
     * Set by the boolean onShowLoading variants and read by onCloseLoading: true hides the whole
     * frame on close, false keeps the frame visible so the content or error panel stays on screen.
     */
    private boolean isCommitLoading = false;
    /**
     * Button text applied only in the SETBTNTEXT state; null or empty text leaves the button with
     * an empty label.
     */
    private String btnNodata;

    /**
     * Last state handled by onUpdateView; an unknown code leaves it unchanged.
     */
    private int currentStateCode = NORMAL;

    /**
     * Optional link-style text inside the empty panel, controlled only by setShowHouseRecommend.
     */
    public TextView mTvToHfzj;

    /**
     * Builds both panels without click handling, so taps on the refresh area or button do nothing
     * unless the caller sets listeners on the public fields. dataView and conView are still null
     * at this point, so both inflation blocks always run.
     */
    public ErrorViewUtil(Context context, FrameLayout fragmeLlayout) {
        this.fragmeLlayout = fragmeLlayout;
        this.context = context;

        if (dataView == null) {
            dataView = View.inflate(context, R.layout.layout_common_nodata, null);
            mLlNodata = (LinearLayout) dataView.findViewById(R.id.ll_nodata);
            mIvNodataImg = (ImageView) dataView.findViewById(R.id.iv_nodata_img);
            mTvNodataTitle = (TextView) dataView.findViewById(R.id.tv_nodata_title);

            mLLayoutRefresh = (LinearLayout) dataView.findViewById(R.id.lLayout_refresh);
            mTvNodataTip = (TextView) dataView.findViewById(R.id.tv_nodata_tip);
            mBtnNodata = (Button) dataView.findViewById(R.id.btn_nodata);
            mTvToHfzj = (TextView) dataView.findViewById(R.id.tv_to_Hfzj);
            // The action button starts hidden and the refresh area starts visible; the state
            // branches in onUpdateView change these two per state.
            mBtnNodata.setVisibility(View.GONE);
            mLLayoutRefresh.setVisibility(View.VISIBLE);
        }
        if (conView == null) {
            conView = View.inflate(context, R.layout.layout_loading, null);
            mLlLoading = (LinearLayout) conView.findViewById(R.id.ll_loading);
            mTxtMsg = (TextView) conView.findViewById(R.id.tv_tip);

        }
    }

    /**
     * Same setup as the two-argument constructor, plus one listener shared by the refresh area and
     * the action button; a null listener leaves both without click handling.
     */
    public ErrorViewUtil(Context context, FrameLayout fragmeLlayout, View.OnClickListener click) {
        this.fragmeLlayout = fragmeLlayout;
        this.context = context;

        if (dataView == null) {
            dataView = View.inflate(context, R.layout.layout_common_nodata, null);
            mLlNodata = (LinearLayout) dataView.findViewById(R.id.ll_nodata);
            mIvNodataImg = (ImageView) dataView.findViewById(R.id.iv_nodata_img);
            mTvNodataTitle = (TextView) dataView.findViewById(R.id.tv_nodata_title);

            mLLayoutRefresh = (LinearLayout) dataView.findViewById(R.id.lLayout_refresh);
            mTvNodataTip = (TextView) dataView.findViewById(R.id.tv_nodata_tip);
            mBtnNodata = (Button) dataView.findViewById(R.id.btn_nodata);
            mTvToHfzj = (TextView) dataView.findViewById(R.id.tv_to_Hfzj);
            mBtnNodata.setVisibility(View.GONE);
            mLLayoutRefresh.setVisibility(View.VISIBLE);
            if (click != null) {
                mLLayoutRefresh.setOnClickListener(click);
                mBtnNodata.setOnClickListener(click);
            }
        }

        if (conView == null) {
            conView = View.inflate(context, R.layout.layout_loading, null);
            mLlLoading = (LinearLayout) conView.findViewById(R.id.ll_loading);
            mTxtMsg = (TextView) conView.findViewById(R.id.tv_tip);

        }
    }

    /**
     * Adds a caller-owned loading view that onUpdateView hides after each state change; the
     * built-in loading panel is still inflated and used by onShowLoading.
     */
    public ErrorViewUtil(Context context, FrameLayout fragmeLlayout, View loadingView, View.OnClickListener click) {
        this.loadingView = loadingView;
        this.fragmeLlayout = fragmeLlayout;
        this.context = context;
        if (dataView == null) {
            dataView = View.inflate(context, R.layout.layout_common_nodata, null);
            mLlNodata = (LinearLayout) dataView.findViewById(R.id.ll_nodata);
            mIvNodataImg = (ImageView) dataView.findViewById(R.id.iv_nodata_img);
            mTvNodataTitle = (TextView) dataView.findViewById(R.id.tv_nodata_title);
            mLLayoutRefresh = (LinearLayout) dataView.findViewById(R.id.lLayout_refresh);
            mTvNodataTip = (TextView) dataView.findViewById(R.id.tv_nodata_tip);
            mTvToHfzj = (TextView) dataView.findViewById(R.id.tv_to_Hfzj);
            mBtnNodata = (Button) dataView.findViewById(R.id.btn_nodata);
            mBtnNodata.setVisibility(View.GONE);
            mLLayoutRefresh.setVisibility(View.VISIBLE);
            if (click != null) {
                mLLayoutRefresh.setOnClickListener(click);
                mBtnNodata.setOnClickListener(click);
            }
        }


        if (conView == null) {
            conView = View.inflate(context, R.layout.layout_loading, null);
            mLlLoading = (LinearLayout) conView.findViewById(R.id.ll_loading);
            mTxtMsg = (TextView) conView.findViewById(R.id.tv_tip);

        }
    }

    /**
     * 设置弹框展示时的信息，图片，title，tip
     *
     * @param nodataImg
     * @param nodataTitle
     * @param nodataTip
     */
    public void setShowInfo(int nodataImg, String nodataTitle, String nodataTip) {
        // Only stores the values; nothing is shown until onUpdateView runs. An image id of 0 means
        // each state uses its own default picture.
        this.nodataImg = nodataImg;
        this.nodataTitle = nodataTitle;
        this.nodataTip = nodataTip;
    }

    /**
     * 设置弹框展示时的信息，图片，title，tip
     *
     * @param nodataImg
     * @param nodataTitle
     * @param spannableTip
     */
    public void setShowInfo(int nodataImg, String nodataTitle, SpannableStringBuilder spannableTip) {
        // nodataTip is left unchanged, so a non-empty plain tip from an earlier call still takes
        // priority over this styled tip.
        this.nodataImg = nodataImg;
        this.nodataTitle = nodataTitle;
        this.spannableTip = spannableTip;
    }

    /**
     * 设置弹框展示时的信息，图片，title，tip,textGravity
     *
     * @param nodataImg
     * @param nodataTitle
     * @param nodataTip
     * @param textGravity
     */
    public void setShowInfo(int nodataImg, String nodataTitle, String nodataTip, int textGravity) {
        // textGravity is applied only in the NOREFRSHBTN state, and only when it is non-zero.
        this.nodataImg = nodataImg;
        this.nodataTitle = nodataTitle;
        this.nodataTip = nodataTip;
        this.textGravity = textGravity;
    }

    /**
     * 设置弹框展示时的信息，图片，title
     *
     * @param nodataImg
     * @param nodataTitle
     */
    public void setShowInfo(int nodataImg, String nodataTitle) {
        // Leaves the stored tip unchanged, so a tip from an earlier call is still shown.
        this.nodataImg = nodataImg;
        this.nodataTitle = nodataTitle;
    }

    /**
     * 设置弹框展示时的信息，title，tip
     *
     * @param nodataTitle
     * @param nodataTip
     */
    public void setShowInfo(String nodataTitle, String nodataTip) {
        // Keeps the stored image id, so a picture set earlier still replaces the per-state
        // default.
        this.nodataTitle = nodataTitle;
        this.nodataTip = nodataTip;
    }


    //修改按钮
    public void setBtnNodata(String stringId) {
        // Stored only; read in the SETBTNTEXT branch of onUpdateView.
        this.btnNodata = stringId;
    }

    /**
     * 设置弹框展示时的信息，tip
     *
     * @param nodataTitle
     */
    public void setShowInfo(String nodataTitle) {
        this.nodataTitle = nodataTitle;
        // TextUtils.isEmpty(" ") is false, so the tip view is made visible with a blank string
        // instead of falling back to a styled tip or to a state's default tip text.
        this.nodataTip = " ";   //置为" "，以免显示默认提示内容
    }

    /**
     * 更新界面
     *
     * @param stateCode
     */
    public void onUpdateView(int stateCode, String data, String content, String btnTips) {
        // Overwrites the stored title, tip and button text, then shows the state; passing null for
        // any of them clears that value for later calls too.
        this.nodataTitle = data;
        this.nodataTip = content;
        this.btnNodata = btnTips;
        onUpdateView(stateCode);
    }

    /**
     * Keeps the stored button text. A null or empty content lets the state fall back to the styled
     * tip or to its default tip text.
     */
    public void onUpdateView(int stateCode, String data, String content) {
        this.nodataTitle = data;
        this.nodataTip = content;
        onUpdateView(stateCode);
    }

    /**
     * 更新界面
     *
     * @param stateCode
     */
    public void onUpdateView(int stateCode) {

        // After clean() has run, dataView is null and every state change is ignored.
        if (dataView == null) return;
        // Removing first keeps each addView below from failing, since a view that already has a
        // parent cannot be added again. It also moves the panel to the top of the FrameLayout's
        // children, so it draws above the content.
        if (fragmeLlayout != null)
            fragmeLlayout.removeView(dataView);
        // Each case records the state, adds the panel back, and fills image, title and tip from
        // the stored fields with per-state defaults. Any other code only removes the panel and
        // hides loadingView.
        switch (stateCode) {
            case NORMAL:
                currentStateCode = NORMAL;
                if (fragmeLlayout != null)
                    fragmeLlayout.removeView(dataView);
                break;
            case NODATA:
                currentStateCode = NODATA;
                if (fragmeLlayout != null)
                    fragmeLlayout.addView(dataView);

                // With no custom image (0), the no-record picture is used; for example
                // setShowInfo(R.mipmap.x, "t") makes x appear here instead.
                mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.none_record : nodataImg);
                mTvNodataTitle.setText(TextUtils.isEmpty(nodataTitle) ? BaseApplication.getInstance().getString(R.string.no_data_error_title) : nodataTitle);
                // The tip is hidden only when both tips are absent; a plain tip wins over the
                // styled one when both are set.
                if (TextUtils.isEmpty(nodataTip) && spannableTip == null) {//" "为无提示
                    mTvNodataTip.setVisibility(View.GONE);
                } else {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(nodataTip))
                        mTvNodataTip.setText(nodataTip);
                    else {
                        mTvNodataTip.setText(spannableTip);
                        // LinkMovementMethod makes clickable spans in the styled tip respond to
                        // taps.
                        mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }

                break;
            case DATAERROR:
                currentStateCode = DATAERROR;
                if (fragmeLlayout != null)
                    fragmeLlayout.addView(dataView);

                mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.none_wrong : nodataImg);
                mTvNodataTitle.setText(TextUtils.isEmpty(nodataTitle) ? BaseApplication.getInstance().getString(R.string.network_data_error_title) : nodataTitle);
                // Error states always show a tip: the plain tip, else the styled tip, else the
                // default network-error text.
                mTvNodataTip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nodataTip))
                    mTvNodataTip.setText(nodataTip);
                else if (spannableTip != null) {
                    mTvNodataTip.setText(spannableTip);
                    mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                } else
                    mTvNodataTip.setText(BaseApplication.getInstance().getString(R.string.network_data_error_content));

                break;
            case DATA_ERROR_NOREFRSHBTN:
                currentStateCode = DATA_ERROR_NOREFRSHBTN;
                if (fragmeLlayout != null)
                    fragmeLlayout.addView(dataView);
                // Hiding the refresh area here is not undone by any branch, so it stays hidden if
                // the panel later switches to NODATA or DATAERROR.
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.none_wrong : nodataImg);
                mTvNodataTitle.setText(TextUtils.isEmpty(nodataTitle) ? BaseApplication.getInstance().getString(R.string.network_data_error_title) : nodataTitle);
                mTvNodataTip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nodataTip))
                    mTvNodataTip.setText(nodataTip);
                else if (spannableTip != null) {
                    mTvNodataTip.setText(spannableTip);
                    mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                } else
                    mTvNodataTip.setText(BaseApplication.getInstance().getString(R.string.network_data_error_content));

                break;
            case NOWIFI:
                currentStateCode = NOWIFI;
                if (fragmeLlayout != null)
                    fragmeLlayout.addView(dataView);

                // The no-network state uses the Wi-Fi picture and Wi-Fi title and content strings
                // as its defaults.
                mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.none_wifi : nodataImg);
                mTvNodataTitle.setText(TextUtils.isEmpty(nodataTitle) ? BaseApplication.getInstance().getString(R.string.network_wifi_error_title) : nodataTitle);
                mTvNodataTip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(nodataTip))
                    mTvNodataTip.setText(nodataTip);
                else if (spannableTip != null) {
                    mTvNodataTip.setText(spannableTip);
                    mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                } else
                    mTvNodataTip.setText(BaseApplication.getInstance().getString(R.string.network_wifi_error_content));

                break;
            case NOREFRSHBTN:
                currentStateCode = NOREFRSHBTN;
                if (fragmeLlayout != null)
                    fragmeLlayout.addView(dataView);
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.none_record : nodataImg);
                // There is no default title in this state; a null title shows as empty text.
                mTvNodataTitle.setText(nodataTitle);

                // Gravity is applied only when a non-zero value was given through the
                // four-argument setShowInfo, and it stays on the title view for later states.
                if (textGravity != 0) {
                    mTvNodataTitle.setGravity(textGravity);
                }

                if (TextUtils.isEmpty(nodataTip) && spannableTip == null) {//" "为无提示
                    mTvNodataTip.setVisibility(View.GONE);
                } else {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(nodataTip))
                        mTvNodataTip.setText(nodataTip);
                    else {
                        mTvNodataTip.setText(spannableTip);
                        mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                break;
            // Shows the action button labelled with btnNodata in place of the refresh area.
            case SETBTNTEXT:
                currentStateCode = SETBTNTEXT;
                if (fragmeLlayout != null)
                    fragmeLlayout.addView(dataView);
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                if (mBtnNodata != null) {
                    mBtnNodata.setText(btnNodata);
                    mBtnNodata.setVisibility(View.VISIBLE);
                }
                mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.none_record : nodataImg);
                // An empty title keeps whatever text the title view already had from a previous
                // state or from the layout.
                if (!TextUtils.isEmpty(nodataTitle))
                    mTvNodataTitle.setText(nodataTitle);
                // Only the plain tip is used here; a styled tip is ignored and the tip view is
                // hidden.
                if (!TextUtils.isEmpty(nodataTip)) {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    mTvNodataTip.setText(nodataTip);
                } else {
                    mTvNodataTip.setVisibility(View.GONE);
                }
                break;
            // Shows the action button with its existing label (btnNodata is not applied) and uses
            // the no-record picture by default.
            case TOLOGIN:
                currentStateCode = TOLOGIN;
                if (fragmeLlayout != null)
                    fragmeLlayout.addView(dataView);
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.none_record : nodataImg);
                mTvNodataTitle.setText(nodataTitle);
                mBtnNodata.setVisibility(View.VISIBLE);
                mLLayoutRefresh.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(nodataTitle)) {
                    mTvNodataTitle.setText(nodataTitle);
                }
                if (!TextUtils.isEmpty(nodataTip)) {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    mTvNodataTip.setText(nodataTip);
                } else {
                    mTvNodataTip.setVisibility(View.GONE);
                }
                break;
            // Hides the picture, and no branch makes it visible again, so later states also appear
            // without an image.
            case NODATA_ONLY_TEXT:
                currentStateCode = NODATA_ONLY_TEXT;
                if (fragmeLlayout != null)
                    fragmeLlayout.addView(dataView);

                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                //设置只显示文字不显示图片（去掉图片即可）
                mIvNodataImg.setVisibility(View.GONE);
                mTvNodataTitle.setText(TextUtils.isEmpty(nodataTitle) ? BaseApplication.getInstance().getString(R.string.no_data_error_title) : nodataTitle);
                if (TextUtils.isEmpty(nodataTip) && spannableTip == null) {//" "为无提示
                    mTvNodataTip.setVisibility(View.GONE);
                } else {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(nodataTip))
                        mTvNodataTip.setText(nodataTip);
                    else {
                        mTvNodataTip.setText(spannableTip);
                        mTvNodataTip.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
                break;
            // Same handling as TOLOGIN: the action button is shown with its existing label and the
            // refresh area is hidden.
            case ENTRUST_NODATA:
                //无数据并且有委托按钮
                currentStateCode = ENTRUST_NODATA;
                if (fragmeLlayout != null)
                    fragmeLlayout.addView(dataView);
                if (mLLayoutRefresh != null) {
                    mLLayoutRefresh.setVisibility(View.GONE);
                }
                mIvNodataImg.setImageResource(nodataImg == 0 ? R.mipmap.none_record : nodataImg);
                mTvNodataTitle.setText(nodataTitle);
                mBtnNodata.setVisibility(View.VISIBLE);
                mLLayoutRefresh.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(nodataTitle)) {
                    mTvNodataTitle.setText(nodataTitle);
                }
                if (!TextUtils.isEmpty(nodataTip)) {
                    mTvNodataTip.setVisibility(View.VISIBLE);
                    mTvNodataTip.setText(nodataTip);
                } else {
                    mTvNodataTip.setVisibility(View.GONE);
                }
                break;
        }
        // The caller's own loading view is hidden after any state change, including NORMAL and
        // unknown codes.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the panel references and empties the frame, including any views the caller put in it.
     * Afterwards onUpdateView returns at once, and the loading methods no longer add anything
     * because fragmeLlayout is null.
     */
    public void clean() {
        if (mBtnNodata != null) {
            mBtnNodata = null;
        }
        if (dataView != null) {
            dataView = null;
        }
        if (mLlNodata != null) {
            mLlNodata = null;
        }
        if (mIvNodataImg != null) {
            mIvNodataImg = null;
        }
        if (mTvNodataTitle != null) {
            mTvNodataTitle = null;
        }
        if (mTvNodataTip != null) {
            mTvNodataTip = null;
        }
        if (mLLayoutRefresh != null) {
            mLLayoutRefresh = null;
        }
        if (loadingView != null) {
            loadingView = null;
        }
        if (fragmeLlayout != null) {
            // removeAllViews removes every child of the frame, not only the two panels.
            fragmeLlayout.removeAllViews();
            fragmeLlayout = null;
        }

    }

    /**
     * Puts the loading panel on top of the frame's children, keeping the last tip text.
     */
    public void onShowLoading() {
        if (conView == null) return;
        // Removing before adding avoids adding a view that already has a parent, and makes the
        // panel the last child so it draws above everything else.
        if (fragmeLlayout != null)
            fragmeLlayout.removeView(conView);
        // onCloseLoading sets the inner layout to GONE, so it is made visible again here before
        // reuse.
        if (mLlLoading != null && (mLlLoading.getVisibility() == View.GONE || mLlLoading.getVisibility() == View.INVISIBLE))
            mLlLoading.setVisibility(View.VISIBLE);


        if (fragmeLlayout != null)
            fragmeLlayout.addView(conView);
    }

    /**
     * 高亮显示背景的loading
     */
    public void onShowLoading(boolean isCommitLoading) {
        // A transparent background lets the underlying content show through. A later false call
        // does not change the background back.
        if (isCommitLoading) {
            mLlLoading.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.transparent));
        }
        // The frame may have been hidden by an earlier commit-mode onCloseLoading, so it is shown
        // again first.
        if (fragmeLlayout != null && (fragmeLlayout.getVisibility() == View.GONE || fragmeLlayout.getVisibility() == View.INVISIBLE))
            fragmeLlayout.setVisibility(View.VISIBLE);

        // Recorded before the panel is shown so that the next onCloseLoading knows whether to hide
        // the whole frame.
        this.isCommitLoading = isCommitLoading;
        onShowLoading();
    }

    /**
     * 高亮显示背景的loading
     */
    public void onShowLoading(boolean isCommitLoading, String text) {
        // Same background and frame handling as onShowLoading(boolean), but it also passes a tip
        // text on to the text panel.
        if (isCommitLoading) {
            mLlLoading.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.transparent));
        }
        if (fragmeLlayout != null && (fragmeLlayout.getVisibility() == View.GONE || fragmeLlayout.getVisibility() == View.INVISIBLE))
            fragmeLlayout.setVisibility(View.VISIBLE);

        this.isCommitLoading = isCommitLoading;
        onShowLoading(text);
    }

    /**
     * An empty or null msg keeps the previous tip text instead of clearing it.
     */
    public void onShowLoading(String msg) {
        if (conView == null) return;
        if (fragmeLlayout != null)
            fragmeLlayout.removeView(conView);
        if (mLlLoading != null && (mLlLoading.getVisibility() == View.GONE || mLlLoading.getVisibility() == View.INVISIBLE))
            mLlLoading.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(msg)) {
            mTxtMsg.setText(msg);
        }
        if (fragmeLlayout != null)
            fragmeLlayout.addView(conView);
    }

    /**
     * Sets the panel background to opaque white or fully transparent before showing it; this
     * background stays for later shows unless changed by another call.
     */
    public void onShowLoading(String msg, boolean isWhite) {
        if (conView == null) return;
        if (isWhite)
            conView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        else
            conView.setBackgroundColor(Color.parseColor("#00000000"));
        if (fragmeLlayout != null)
            fragmeLlayout.removeView(conView);
        if (mLlLoading != null && (mLlLoading.getVisibility() == View.GONE || mLlLoading.getVisibility() == View.INVISIBLE))
            mLlLoading.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(msg)) {
            mTxtMsg.setText(msg);
        }
        if (fragmeLlayout != null)
            fragmeLlayout.addView(conView);
    }

    /**
     * Hides the inner loading layout, then either hides the frame (commit mode) or makes sure it
     * is visible, and finally detaches the loading panel.
     */
    public void onCloseLoading() {
        if (conView == null) return;
        if (mLlLoading != null && mLlLoading.getVisibility() == View.VISIBLE)
            mLlLoading.setVisibility(View.GONE);
        // In commit mode the frame was only an overlay, so hiding it uncovers the content beneath.
        // Otherwise the frame stays visible so that an added empty/error panel remains on screen.
        if (isCommitLoading) {
            if (fragmeLlayout != null && fragmeLlayout.getVisibility() == View.VISIBLE)
                fragmeLlayout.setVisibility(View.GONE);
        } else {
            if (fragmeLlayout != null && fragmeLlayout.getVisibility() != View.VISIBLE)
                fragmeLlayout.setVisibility(View.VISIBLE);
        }
        if (fragmeLlayout != null)
            fragmeLlayout.removeView(conView);
    }

    //设置是否显示房源推荐
    public void setShowHouseRecommend(boolean isShow) {

        // Underlines the whole recommend string by spanning from 0 to its length, without changing
        // the text color or click handling.
        if (isShow) {
            mTvToHfzj.setVisibility(View.VISIBLE);
            String recommendStr = context.getString(R.string.recommend_str);
            SpannableString spannableStr = new SpannableString(recommendStr);
            spannableStr.setSpan(new UnderlineSpan(), 0, recommendStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvToHfzj.setText(spannableStr);
        } else {
            mTvToHfzj.setVisibility(View.GONE);
        }
    }

    /**
     * 设置是否显示房源推荐
     * @param isShow
     */
    public void setShowHouseRecommend(boolean isShow,View.OnClickListener listener) {
        // Shows the recommend text in blue without an underline; a null listener keeps any
        // listener set earlier.
        if (isShow) {
            mTvToHfzj.setVisibility(View.VISIBLE);
            String recommendStr = context.getString(R.string.recommend_str);
            mTvToHfzj.setText(recommendStr);
            mTvToHfzj.setTextColor(Color.parseColor("#329BF0"));
            if(listener!=null)
                mTvToHfzj.setOnClickListener(listener);
        } else {
            mTvToHfzj.setVisibility(View.GONE);
        }
    }
    /**
     * Starts as NORMAL and changes only when onUpdateView receives a known state code.
     */
    public int getCurrentStateCode(){
        return currentStateCode;
    }
}
