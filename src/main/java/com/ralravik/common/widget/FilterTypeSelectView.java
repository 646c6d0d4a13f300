/*
 * Builds a filter bar of six tabs (city, district, price, house type, more, sort), each a
 * clickable layout holding a label and an arrow icon, all inflated from one layout resource. Every
 * tap goes through onClick, which for user type "4" keeps at most one tab open using one flag per
 * tab plus the shared panelOpen flag, swaps that tab's arrow icon and label color, and passes the
 * new state to a SearchTypeListener. Other user types get a training prompt or, through
 * checkRealNameAuth, a network lookup that picks which verification screen to open. Hosts register
 * the listener, set label texts with setTvDesc, and change visibility, background and the bottom
 * line through the remaining setters.
 */
package com.ralravik.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.entity.HttpRes;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadingDialog3;
import com.ralravik.common.utils.ArouteGoActivityUtil;
import unnamed.StringUtils;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * The view registers itself as the click listener of all six tab layouts, so one onClick handles
 * every tab.
 */
public class FilterTypeSelectView extends android.widget.LinearLayout implements View.OnClickListener {
    public LinearLayout districtSearchLayout;
    public LinearLayout citySearchLayout;
    public LinearLayout priceSearchLayout;
    public LinearLayout houseTypeSearchLayout;
    public LinearLayout moreSearchLayout;
    public LinearLayout sortSearchLayout;
    public TextView districtDescTextView;
    public TextView cityDescTextView;
    public TextView priceDescTextView;
    public TextView houseTypeDescTextView;
    public TextView moreDescTextView;
    public TextView sortDescTextView;
    public ImageView districtArrowImageView;
    public ImageView cityArrowImageView;
    public ImageView priceArrowImageView;
    public ImageView houseTypeArrowImageView;
    public ImageView moreArrowImageView;
    public ImageView sortArrowImageView;
    public LinearLayout filterLayout;

    public Context context;
    public View bottomLine;
    /**
     * The getters hand out the live child views, so a host can change a tab's text or icon
     * directly without going through onClick.
     */
    public ImageView getSortDescImageView() {
        return sortArrowImageView;
    }

    public TextView getSortDescTextView() {
        return sortDescTextView;
    }

    /**
     * Each method gets true when its tab opens and false only when that same open tab is tapped
     * again. Moving straight from one open tab to another calls only the new tab's method with
     * true; the old tab's method is not called with false.
     */
    public interface SearchTypeListener {
        public void onCityToggled(boolean open);

        public void onDistrictToggled(boolean open);

        public void onPriceToggled(boolean open);

        public void onHouseTypeToggled(boolean open);

        public void onMoreToggled(boolean open);

        public void onSortToggled(boolean open);

    }
    /**
     * May stay null; every notification in onClick checks it first, so the bar still toggles its
     * icons and colors with no listener set.
     */
    public SearchTypeListener searchTypeListener;

    public ImageView getCityDescImageView() {
        return cityArrowImageView;
    }

    public TextView getCityDescTextView() {
        return cityDescTextView;
    }

    public ImageView getDistrictDescImageView() {
        return districtArrowImageView;
    }

    public TextView getDistrictDescTextView() {
        return districtDescTextView;
    }

    public ImageView getHouseTypeDescImageView() {
        return houseTypeArrowImageView;
    }

    public TextView getHouseTypeDescTextView() {
        return houseTypeDescTextView;
    }


    public ImageView getMoreDescImageView() {
        return moreArrowImageView;
    }

    public TextView getMoreDescTextView() {
        return moreDescTextView;
    }

    public ImageView getPriceDescImageView() {
        return priceArrowImageView;
    }

    public TextView getPriceDescTextView() {
        return priceDescTextView;
    }

    /**
     * Every constructor ends in initViews, so the view is wired the same way whether it is created
     * in code or inflated from XML.
     */
    public FilterTypeSelectView(Context context) {
        super(context);
        this.initViews(context);
    }

    public FilterTypeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    public FilterTypeSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initViews(context);
    }

    /**
     * Inflating with attachToRoot true adds the layout's children to this view and returns this
     * view itself, which is why the result can be cast to LinearLayout and searched for the child
     * views.
     */
    public final void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_filter_select, this, true);
        districtDescTextView = (TextView) layout.findViewById(R.id.tv_district_desc);
        districtArrowImageView = (ImageView) layout.findViewById(R.id.iv_district_arrow);
        districtSearchLayout = (LinearLayout) layout.findViewById(R.id.rl_search_district);
        citySearchLayout = (LinearLayout) layout.findViewById(R.id.rl_search_city);
        priceDescTextView = (TextView) layout.findViewById(R.id.tv_price_desc);
        cityDescTextView = (TextView) layout.findViewById(R.id.tv_city_desc);
        priceArrowImageView = (ImageView) layout.findViewById(R.id.iv_price_arrow);
        cityArrowImageView = (ImageView) layout.findViewById(R.id.iv_city_arrow);
        priceSearchLayout = (LinearLayout) layout.findViewById(R.id.rl_search_price);
        houseTypeDescTextView = (TextView) layout.findViewById(R.id.tv_huxing_desc);
        houseTypeArrowImageView = (ImageView) layout.findViewById(R.id.iv_huxing_arrow);
        houseTypeSearchLayout = (LinearLayout) layout.findViewById(R.id.rl_huxing_desc);
        moreDescTextView = (TextView) layout.findViewById(R.id.tv_more_desc);
        moreArrowImageView = (ImageView) layout.findViewById(R.id.iv_more_arrow);
        moreSearchLayout = (LinearLayout) layout.findViewById(R.id.rl_search_more);
        // These three lookups use the generic findViewById, so no cast is written.
        sortDescTextView=layout.findViewById(R.id.tv_list_sort);
        sortArrowImageView=layout.findViewById(R.id.iv_list_sort);
        sortSearchLayout=layout.findViewById(R.id.rl_list_sort);
        filterLayout = (LinearLayout) layout.findViewById(R.id.ll_filer);
        bottomLine = layout.findViewById(R.id.v_filter_bottom_line);
        // Each of the six tab layouts needs this listener; a tab left out here would never reach
        // onClick.
        districtSearchLayout.setOnClickListener(this);
        citySearchLayout.setOnClickListener(this);
        priceSearchLayout.setOnClickListener(this);
        houseTypeSearchLayout.setOnClickListener(this);
        moreSearchLayout.setOnClickListener(this);
        sortSearchLayout.setOnClickListener(this);
        // Every arrow starts with the closed icon, which matches all open flags starting out
        // false.
        cityArrowImageView.setImageResource(R.mipmap.ic_select_close);
        districtArrowImageView.setImageResource(R.mipmap.ic_select_close);
        priceArrowImageView.setImageResource(R.mipmap.ic_select_close);
        houseTypeArrowImageView.setImageResource(R.mipmap.ic_select_close);
        moreArrowImageView.setImageResource(R.mipmap.ic_select_close);
        sortArrowImageView.setImageResource(R.mipmap.ic_select_close);
    }

    /**
     * Switches the bar to a district layout: the city and sort tabs are shown, the price, house
     * type and more tabs are removed, and the district label goes back to its fixed default text.
     * The open flags and arrow icons are left as they are.
     */
    public void resetToDistrict() {
        citySearchLayout.setVisibility(View.VISIBLE);
        districtDescTextView.setText("城区/片区");
        priceSearchLayout.setVisibility(View.GONE);
        houseTypeSearchLayout.setVisibility(View.GONE);
        moreSearchLayout.setVisibility(View.GONE);
        setSortVisibility(true);
    }
    /**
     * GONE removes the sort tab from the layout, so the remaining tabs take up its space rather
     * than leaving a gap.
     */
    public void setSortVisibility(boolean Visibility) {
        if (Visibility){
            sortSearchLayout.setVisibility(View.VISIBLE);
        }else {
            sortSearchLayout.setVisibility(View.GONE);

        }
    }



@Override
public void onClick(View view) {
    // The click is reported before the user-type check, so taps are recorded even when the filters
    // stay locked.
    DSAgent.onClickView(view);
    int viewId = view.getId();
    // Only user type "4" may use the filters; other users are sent to training or real-name verification
    if("4".equals(UserPrefs.getUserType(context))) {
        // Each tab branch first clears every other tab's flag, so when it finishes at most one
        // flag is true.
        if (viewId == R.id.rl_search_city) {
            sortOpen = false;
            moreOpen = false;
            houseTypeOpen = false;
            priceOpen = false;
            districtOpen = false;
            // Nothing is open: this tab opens at once. In this branch the listener is told before
            // the icon and color change.
            if (!panelOpen) {
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onCityToggled(true);
                }

                this.cityArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getCityDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                cityOpen = true;
                this.panelOpen = true;
                return;
            }

            // A panel is already open, so collapsePanels runs before this tab is switched to or
            // closed.
            this.collapsePanels();
            // Example: city open, price tapped: priceOpen is false, so price opens and panelOpen
            // stays true. Price tapped again: priceOpen is true, so the code falls through below
            // and closes it.
            if (!cityOpen) {
                this.cityArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getCityDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                cityOpen = true;
                this.panelOpen = true;
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onCityToggled(true);
                }

                return;
            }

            // This tab was the open one: its icon and black label are restored, both flags are
            // cleared and the listener gets false.
            this.cityArrowImageView.setImageResource(R.mipmap.ic_select_close);
            this.getCityDescTextView().setTextColor(this.getResources().getColor(R.color.color_000000));
            cityOpen = false;
            this.panelOpen = false;
            if (this.searchTypeListener != null) {
                this.searchTypeListener.onCityToggled(false);
            }
        } else if (viewId == R.id.rl_search_district) {
            sortOpen = false;
            moreOpen = false;
            houseTypeOpen = false;
            priceOpen = false;
            cityOpen = false;
            if (!panelOpen) {
                this.districtArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getDistrictDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                districtOpen = true;
                this.panelOpen = true;
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onDistrictToggled(true);
                }

                return;
            }

            this.collapsePanels();
            if (!districtOpen) {
                this.districtArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getDistrictDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                districtOpen = true;
                this.panelOpen = true;
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onDistrictToggled(true);
                }

                return;
            }

            this.districtArrowImageView.setImageResource(R.mipmap.ic_select_close);
            this.getDistrictDescTextView().setTextColor(this.getResources().getColor(R.color.color_000000));
            districtOpen = false;
            this.panelOpen = false;
            if (this.searchTypeListener != null) {
                this.searchTypeListener.onDistrictToggled(false);
            }
        } else if (viewId == R.id.rl_search_price) {
            sortOpen = false;
            moreOpen = false;
            houseTypeOpen = false;
            districtOpen = false;
            cityOpen = false;
            if (!panelOpen) {
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onPriceToggled(true);
                }

                this.priceArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getPriceDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                priceOpen = true;
                this.panelOpen = true;
                return;
            }

            this.collapsePanels();
            if (!priceOpen) {
                this.priceArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getPriceDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                priceOpen = true;
                this.panelOpen = true;
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onPriceToggled(true);
                }

                return;
            }

            this.priceArrowImageView.setImageResource(R.mipmap.ic_select_close);
            this.getPriceDescTextView().setTextColor(this.getResources().getColor(R.color.color_000000));
            priceOpen = false;
            this.panelOpen = false;
            if (this.searchTypeListener != null) {
                this.searchTypeListener.onPriceToggled(false);
            }
        } else if (viewId == R.id.rl_huxing_desc) {
            sortOpen=false;
            moreOpen = false;
            priceOpen = false;
            districtOpen = false;
            cityOpen = false;
            if (!panelOpen) {
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onHouseTypeToggled(true);
                }

                this.houseTypeArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getHouseTypeDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                houseTypeOpen = true;
                this.panelOpen = true;
                return;
            }

            this.collapsePanels();
            if (!houseTypeOpen) {
                this.houseTypeArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getHouseTypeDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                houseTypeOpen = true;
                this.panelOpen = true;
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onHouseTypeToggled(true);
                }

                return;
            }

            this.houseTypeArrowImageView.setImageResource(R.mipmap.ic_select_close);
            this.getHouseTypeDescTextView().setTextColor(this.getResources().getColor(R.color.color_000000));
            houseTypeOpen = false;
            this.panelOpen = false;
            if (this.searchTypeListener != null) {
                this.searchTypeListener.onHouseTypeToggled(false);
            }
        } else if (viewId == R.id.rl_search_more) {
            sortOpen = false;
            houseTypeOpen = false;
            priceOpen = false;
            districtOpen = false;
            cityOpen = false;
            if (!panelOpen) {
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onMoreToggled(true);
                }

                this.moreArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getMoreDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                moreOpen = true;
                this.panelOpen = true;
                return;
            }

            this.collapsePanels();
            if (!moreOpen) {
                this.moreArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getMoreDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                moreOpen = true;
                this.panelOpen = true;
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onMoreToggled(true);
                }

                return;
            }

            this.moreArrowImageView.setImageResource(R.mipmap.ic_select_close);
            this.getMoreDescTextView().setTextColor(this.getResources().getColor(R.color.color_000000));
            moreOpen = false;
            this.panelOpen = false;
            if (this.searchTypeListener != null) {
                this.searchTypeListener.onMoreToggled(false);
            }
        } else if (viewId == R.id.rl_list_sort) {
            moreOpen = false;
            houseTypeOpen = false;
            priceOpen = false;
            districtOpen = false;
            cityOpen = false;
            if (!this.panelOpen) {
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onSortToggled(true);
                }

                this.sortArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getSortDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                sortOpen = true;
                this.panelOpen = true;
                return;
            }

            this.collapsePanels();
            if (!sortOpen) {
                this.sortArrowImageView.setImageResource(R.mipmap.ic_select_open);
                this.getSortDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                sortOpen = true;
                this.panelOpen = true;
                if (this.searchTypeListener != null) {
                    this.searchTypeListener.onSortToggled(true);
                }

                return;
            }

            this.sortArrowImageView.setImageResource(R.mipmap.ic_select_close);
            this.getSortDescTextView().setTextColor(this.getResources().getColor(R.color.color_000000));
            sortOpen = false;
            this.panelOpen = false;
            if (this.searchTypeListener != null) {
                this.searchTypeListener.onSortToggled(false);
            }
        }

    }else{
        // User types "2" and "3" get a two-button dialog; the right button opens the training
        // route and then closes the dialog.
        if("2".equals(UserPrefs.getUserType(context)) ||"3".equals(UserPrefs.getUserType(context))){
            CommonDialog.Builder builder = new CommonDialog.Builder(context);
            builder.setMessage("你暂未通过线上培训，无法开展业务");
            builder.setLeftText("取消");
            builder.setRightText("去学习");
            builder.setActionCallback(new CommonDialog.ActionCallback() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    dialog.dismiss();
                }
                @Override
                public void onRightClick(Dialog dialog) {
                    ArouteGoActivityUtil.goToActivity("/training/trainingMain");
                    dialog.dismiss();

                }
            });
            builder.build().show();
        }else{
            // Every remaining non-"4" user type, including an unset one, goes through the
            // real-name status lookup.
            checkRealNameAuth();
        }

    }

}

    /**
     * Shows a loading dialog, asks the server for the account's verification node and, on a usable
     * reply, shows a dialog whose confirm button opens the screen that matches that node. Errors
     * are shown as toasts.
     */
    public final void checkRealNameAuth() {
        LoadingDialog3.show(this.context);
        // The endpoint path is added to whatever base URL UrlConfig is set to at call time.
        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/account/verifyNote";
        HashMap params = new HashMap();
        // The params map is empty and is only passed to the callback; the second argument of get
        // is an empty string.
        HttpClient.getInstance().get(url, "", true, new HttpResCallback(this.context, url, params) {
            @Override
            public void onError(String err) {
                // The loading dialog must be dismissed on both callbacks, or it would stay on
                // screen after a failed request.
                LoadingDialog3.dismiss();
                AppUtils.showToast(FilterTypeSelectView.this.context, err, 2);
            }

            @Override
            public void onSuccess(HttpRes res) {
                // A usable reply needs the success flag and non-empty data; otherwise the server's
                // error info is shown as a toast and no dialog appears.
                if(res.isSuccess() && !StringUtils.isEmpty(res.getData())) {
                    try {
                        JSONObject e = new JSONObject(res.getData());
                        // getString throws JSONException when "node" is missing, which skips the
                        // dialog and jumps to the catch below.
                        final String node = e.getString("node");
                        // A final copy of the parsed object lets the inner callback read
                        // "cardType" later, when the button is tapped.
                        final JSONObject json = e;
                        CommonDialog.Builder builder = new CommonDialog.Builder(FilterTypeSelectView.this.context);
                        builder.setMessage("你暂未通过实名认证，无法开展业务");
                        builder.setLeftText("取消");
                        builder.setRightText("去认证");
                        builder.setActionCallback(new CommonDialog.ActionCallback() {
                            @Override
                            public void onLeftClick(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onRightClick(Dialog dialog) {
                                // Node "3" opens the authentication screen flagged as
                                // face-verified, node "2" opens the result screen with type 1, and
                                // any other node opens the method selection screen.
                                if("3".equals(node)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("faceSuccess", true);

                                    try {
                                        // If "cardType" is missing or not an integer, the
                                        // exception is caught and curType is simply left out of
                                        // the bundle, so navigation still goes ahead.
                                        bundle.putInt("curType", Integer.parseInt(json.getString("cardType")));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    ArouteGoActivityUtil.goToActivity("/app/authentic", bundle);
                                } else if("2".equals(node)) {
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putInt("type", 1);
                                    ArouteGoActivityUtil.goToActivity("/app/authenticresult", bundle1);
                                } else {
                                    ArouteGoActivityUtil.goToActivity("/app/authenticway");
                                }

                                dialog.dismiss();
                            }
                        });
                        builder.build().show();
                    } catch (JSONException jsonException) {
                        // Data that does not parse goes straight to the method selection screen
                        // with no confirmation dialog.
                        ArouteGoActivityUtil.goToActivity("/app/authenticway");
                        jsonException.printStackTrace();
                    }
                } else {
                    AppUtils.showToast(FilterTypeSelectView.this.context, res.getErrorInfo(), 2);
                }

                // Sits after the try/catch and the else, so the loading dialog is dismissed on
                // every success-callback path, including the JSON failure path.
                LoadingDialog3.dismiss();
            }
        });
    }

    /**
     * Called by onClick whenever a tab is tapped while panelOpen is true, before the tapped tab is
     * switched or closed.
     */
    public void collapsePanels() {
    }

    public void setSearchTypeSelectListener(SearchTypeListener listener) {
        this.searchTypeListener = listener;
    }

    /**
     * The array needs at least three entries, or the first three lookups throw: index 0 sets
     * district, 1 price, 2 house type. A length of 4 also sets more, and a length of 5 sets sort
     * from index 4 while leaving more as it is.
     */
    public void setTvDesc(String[] params) {
        this.districtDescTextView.setText(params[0]);
        // Each label that gets new text also goes back to black, the same color a closed tab uses.
        this.districtDescTextView.setTextColor(this.getResources().getColor(R.color.color_000000));
        this.priceDescTextView.setText(params[1]);
        this.priceDescTextView.setTextColor(this.getResources().getColor(R.color.color_000000));
        this.houseTypeDescTextView.setText(params[2]);
        this.houseTypeDescTextView.setTextColor(this.getResources().getColor(R.color.color_000000));
        if(params.length==4){
            this.moreDescTextView.setText(params[3]);
            this.moreDescTextView.setTextColor(this.getResources().getColor(R.color.color_000000));

        }else if(params.length==5){
            this.sortDescTextView.setText(params[4]);
            this.sortDescTextView.setTextColor(this.getResources().getColor(R.color.color_000000));

        }
    }

    /**
     * Takes one of the View visibility constants and applies it unchanged.
     */
    public void setBottomLineVisibility(int visibility) {
        this.bottomLine.setVisibility(visibility);
    }

    /**
     * bgColor is a color resource id and is resolved through the resources, so a raw ARGB value
     * passed here would be looked up as an id.
     */
    public void setFilterBackground(int bgColor) {
        this.filterLayout.setBackgroundColor(this.getResources().getColor(bgColor));
    }



    /**
     * One open flag per tab. Within onClick at most one is true, and panelOpen is true exactly
     * when one of them was set by the last tap. These fields are public, so outside writes can
     * break that match.
     */
    public boolean houseTypeOpen = false;
    public boolean cityOpen = false;
    public boolean districtOpen = false;
    public boolean priceOpen = false;
    public boolean moreOpen = false;
    public boolean sortOpen = false;
    public boolean panelOpen = false;
}
