/*
 * Renders one row per monthly bill, showing month, year, total, send date or pending state and
 * platform fee, and lets a tap expand or collapse that row's detail list. Whether a row is
 * expanded is stored on its BillingMonthModel through showDetail, so getView can restore the arrow
 * and list visibility when rows are recycled. Tapping a collapsed row calls fetchBillingDetail,
 * which posts the month and year as JSON. On success it parses the data into BillingDetailModel
 * items, hands them to a BillingDetailAdapter and marks the model expanded. Tapping an expanded
 * row only hides the list and sends no request.
 */
package com.ralravik.usercenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.widget.MyListView;
import com.ralravik.usercenter.R;
import com.ralravik.usercenter.entity.BillingDetailModel;
import com.ralravik.usercenter.entity.BillingMonthModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BillingDetailAdapter;
import unnamed.HouseTagUtils;
import unnamed.HttpClient;
import unnamed.HttpResCallback;
import unnamed.LoadingDialog3;
import unnamed.StringUtils;
import unnamed.UrlConfig;

/**
 * The constructor keeps the caller's list itself rather than a copy, so later changes to that list
 * show up after notifyDataSetChanged.
 */
public class JSAdapter extends BaseAdapter {
    public Context context;
    /**
     * The constructor replaces this initial empty list, so passing null would make getCount throw.
     */
    public List<BillingMonthModel> billingMonthModels = new ArrayList<>();

    public JSAdapter(Context context, List<BillingMonthModel> billingMonthModels){
        this.context = context;
        this.billingMonthModels = billingMonthModels;
    }
    @Override
    public int getCount() {
        return billingMonthModels.size();
    }

    @Override
    public BillingMonthModel getItem(int position) {
        return billingMonthModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        BillingMonthModel model = getItem(position);
        // A new row inflates layout_js_item without attaching it to the parent and stores the
        // holder as the view's tag, so a recycled row can get its holder back from the tag in the
        // else branch.
        if(convertView == null){
            holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_js_item,parent,false));
            convertView = holder.itemView;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.monthView.setText(model.getBillingMonth());
        holder.yearView.setText(model.getBillingYear());
        holder.moneyView.setText(HouseTagUtils.formatPriceFixed(model.getMonthPirceSum()));
        // Only a send status of "1" shows the send date, with 未知 when the date is empty; any other
        // status, null included, shows 待发放.
        if ("1".equals(model.getSendStatus())) {
            holder.stateView.setText("发放日期：" + (StringUtils.isEmpty(model.getSendDate()) ? "未知" : model.getSendDate()));
        } else {
            holder.stateView.setText("发放日期：待发放");
        }
        holder.companyView.setText("平台费"+HouseTagUtils.formatPriceFixed(model.getTax()));
        // Visibility and arrow are reset from the model on every bind, because a recycled row may
        // still show another month's expanded state.
        if (!model.isShowDetail()) {
            holder.detailList.setVisibility(View.GONE);
            holder.arrowView.setBackgroundResource(R.mipmap.arrow_down);
        } else {
            holder.detailList.setVisibility(View.VISIBLE);
            holder.arrowView.setBackgroundResource(R.mipmap.arrow_up);
        }

        //为自定义item添加点击事件
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // The branch follows the list's current visibility rather than the model flag, so
                // expanding always fetches the data again while collapsing is local.
                if (holder.detailList.getVisibility() == View.GONE) {
                    //需要获取详情
                    fetchBillingDetail(holder, model);
                } else {
                    holder.detailList.setVisibility(View.GONE);
                    holder.arrowView.setBackgroundResource(R.mipmap.arrow_down);
                    model.setShowDetail(false);

                }
            }
        });
        return convertView;

    }


    /**
     * 获取账单明细
     *
     * @param model
     */
    private void fetchBillingDetail(ViewHolder holder, BillingMonthModel model) {

        // The dialog opened here is dismissed in both onError and onResponse.
        LoadingDialog3.show(context);

        String url = UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/bargain/getBillingDetail";
        HashMap<String,String> paramsMap = new HashMap<>();
        // The body is a JSON object with month and year; a JSONException is only printed, and the
        // request still goes out without the missing keys. paramsMap stays empty and is only
        // passed to the callback.
        final JSONObject params = new JSONObject();
        try {
            params.put("month", model.getBillingMonth());
            params.put("year", model.getBillingYear());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        HttpClient.getInstance().post(url, String.valueOf(params), true, new HttpResCallback(context,url,paramsMap) {
            @Override
            public void onError(String msg) {
                LoadingDialog3.dismiss();
                AppUtils.showToast(context, msg, 2);
                // On error the list gets an empty adapter, but its visibility and the model flag
                // stay as they were, so a collapsed row stays collapsed.
                holder.detailList.setAdapter(new BillingDetailAdapter(context, new ArrayList<>()));
            }

            @Override
            public void onResponse(HttpRes res) {
                if (res.isSuccess()) {
                    res.getData();
                    // fastjson reads the data string as a JSON array of BillingDetailModel.
                    List<BillingDetailModel> billingDetailModels = JSON.parseArray(res.getData(), BillingDetailModel.class);
                    holder.detailList.setVisibility(View.VISIBLE);
                    holder.arrowView.setBackgroundResource(R.mipmap.arrow_up);
                    model.setShowDetail(true);

                    // A null or empty result still expands the row with an empty adapter, and the
                    // model's stored detail list is not updated.
                    if (billingDetailModels == null || billingDetailModels.size() == 0) {
                        holder.detailList.setAdapter(new BillingDetailAdapter(context, new ArrayList<>()));
                    } else {
                        //展示列表
                        model.setBillingDetailModelList(billingDetailModels);
                        holder.detailList.setAdapter(new BillingDetailAdapter(context, billingDetailModels));
                    }
                } else {
                    // On a failed response the row stays collapsed and only the error text is
                    // shown.
                    AppUtils.showToast(context, res.getErrorInfo(), 2);
                }
                LoadingDialog3.dismiss();
            }
        });
    }

    /**
     * The holder extends RecyclerView.ViewHolder only to keep its itemView. Here it lives in a
     * view tag, not in a RecyclerView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView monthView;
        //年份
        public TextView yearView;
        //金额
        public TextView moneyView;
        //发放日期 或者 待发放
        public TextView stateView;
        //公司扣除费用
        public TextView companyView;
        //展开设置的内容列表
        public MyListView detailList;
        //展开收起图标
        public ImageView arrowView;
        public ConstraintLayout rootLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // All ids come from layout_js_item, which holds the month in tv_data and the fee in
            // tv_gs.
            rootLayout = itemView.findViewById(R.id.root);
            monthView = itemView.findViewById(R.id.tv_data);
            yearView = itemView.findViewById(R.id.tv_data_year);
            moneyView = itemView.findViewById(R.id.tv_js_money);
            stateView = itemView.findViewById(R.id.tv_js_state);
            companyView = itemView.findViewById(R.id.tv_gs);
            detailList = itemView.findViewById(R.id.lv_detail);
            arrowView = itemView.findViewById(R.id.im);
        }
    }
}
