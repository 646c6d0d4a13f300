/*
 * Handles the response to the cooperation-count request made by MyCusFragment.checkCooperateCount.
 * A positive count shows a confirmation dialog whose right button, through
 * CooperateConfirmListener, calls startCooperation. A zero or unreadable count calls
 * startCooperation directly. Every outcome dismisses the LoadingDialog3 that checkCooperateCount
 * showed before sending the request.
 */
package com.ralravik.customer.fragment;

import android.content.Context;

import com.ralravik.common.entity.HttpRes;
import com.ralravik.customer.entity.MyCusEntity;

import java.util.Map;

import unnamed.AppUtils;
import unnamed.CommonDialog;
import unnamed.HttpResCallback;
import unnamed.LoadingDialog3;
import unnamed.StringUtils;

public class CooperateCountCallback extends HttpResCallback {
    /**
     * Public so that CooperateConfirmListener can reach startCooperation after the dialog is
     * confirmed.
     */
    public final MyCusFragment fragment;
    /**
     * The customer row that was tapped; it is passed through unchanged to startCooperation.
     */
    public final MyCusEntity entity;

    public CooperateCountCallback(MyCusFragment fragment, Context context, String url, Map map, MyCusEntity entity) {
        super(context, url, map);
        this.fragment = fragment;
        this.entity = entity;
    }


    @Override
    public void onError(String msg) {
        // A transport error only shows a toast with the message; no cooperation is started.
        AppUtils.showToast(fragment.getActivity(), msg, 2);
        LoadingDialog3.dismiss();
    }

    @Override
    public void onSuccess(HttpRes httpRes) {
        if (httpRes.isSuccess()) {
            // Stays 0 when the data is empty or does not parse as an int, so, for example, data
            // "abc" starts cooperation at once, while data "2" opens the confirmation dialog.
            int count = 0;
            if (!StringUtils.isEmpty(httpRes.getData())) {
                try {
                    count = Integer.parseInt(httpRes.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (count > 0) {
                CommonDialog.Builder builder = new CommonDialog.Builder(fragment.getActivity());
                builder.setTitle("找人合作");
                builder.setTitleBold(true);
                builder.setMessage("您与全职经纪人正在合作服务该客户，确定发起新合作吗？");
                builder.setLeftText("取消");
                builder.setRightText("确定");
                // Passing this gives the listener both the fragment and the entity it needs for
                // startCooperation.
                builder.setActionCallback(new CooperateConfirmListener(this));
                builder.build().show();
            } else {
                fragment.startCooperation(entity);
            }
        } else {
            // A server-reported failure shows its error text and does not start cooperation.
            AppUtils.showToast(fragment.getActivity(), httpRes.getErrorInfo(), 2);
        }
        // Runs after both the dialog branch and the direct-start branch, so the loading dialog
        // never stays up behind the confirmation dialog.
        LoadingDialog3.dismiss();
    }
}
