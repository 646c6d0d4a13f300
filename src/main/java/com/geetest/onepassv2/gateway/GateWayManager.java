/*
 * Runs a token request in steps: resolve the operator, optionally fetch the pre-gateway config,
 * then send the gateway request to the operator. preGetConfig can start the pre-gateway step
 * early. getToken then either goes straight to the gateway, starts a new pre-gateway task whose
 * success callback launches the gateway, or, while an earlier task is unfinished, submits a
 * TokenTask that calls the same callback. The field preGateWayTask is the state shared between
 * these two entry points.
 */
package com.geetest.onepassv2.gateway;

import android.content.Context;
import android.text.TextUtils;

import com.geetest.onelogin.config.OperatorConfig;
import com.geetest.onelogin.utils.DebugLogUtils;
import com.geetest.onelogin.utils.LogUtils;
import com.geetest.onelogin.utils.NetworkUtils;
import com.geetest.onelogin.utils.OperatorUtils;
import com.geetest.onelogin.utils.ThreadUtils;
import com.geetest.onepassv2.bean.OnePassBean;
import com.geetest.onepassv2.core.OnePassHelper;
import com.geetest.onepassv2.listener.ListenerUtils;
import com.geetest.onepassv2.listener.OnePassListener;
import com.geetest.onepassv2.listener.PreGateWayListener;
import com.geetest.onepassv2.operator.GateWayTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GateWayManager {

    //上下文
    public Context context;

    //线程池
    public ExecutorService executor;

    //preGateWay请求任务
    public PreGateWayTask preGateWayTask;

    //token请求任务
    public TokenTask tokenTask;

    //网关请求
    public GateWayTask gateWayTask;


    public GateWayManager(Context context) {
        this.context = context;
        // The cached pool creates threads on demand, so pre-gateway, token and other submitted
        // tasks can run at the same time.
        executor = Executors.newCachedThreadPool(ThreadUtils.newThreadFactory());
    }

    /**
     * 开始请求网关
     */
    private void startGateWay(OnePassBean gopBean) {
        LogUtils.info("PreGateWay 请求成功, 开始向运营商发送请求.运营商为: " + gopBean.getOperator());
        // Each call replaces the previous gateWayTask reference.
        gateWayTask = new GateWayTask(gopBean, context);
        gateWayTask.start();
    }

    /**
     * 预取号
     */
    public void preGetConfig(OnePassBean gopBean) {
        // With no network the prefetch is skipped and only a warning is logged, since no listener
        // exists here to report to.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            LogUtils.warning("Current network is unavailable");
            return;
        }
        DebugLogUtils.log("startPreGetConfig gopBean=" + gopBean + " op=" + OnePassHelper.getInstance().getConfig().getOperator());
        // The null listener means no gateway request follows this prefetch; the task is kept so
        // getToken can see whether it is still running.
        preGateWayTask = new PreGateWayTask(context, gopBean, null);
        executor.submit(preGateWayTask);
    }

    /**
     * 取token
     */
    public void getToken(OnePassBean gopBean, OnePassListener listener) {
        String realOp = OperatorUtils.getInstance(context).getSimOperator();
        gopBean.setOperator(realOp);
        OperatorConfig currentConfig = OnePassHelper.getInstance().getConfig();
        DebugLogUtils.log("startGetToken oneLoginBean=" + gopBean + " op=" + currentConfig.getOperator());
        // An operator already set in the shared config wins over the detected SIM operator;
        // otherwise the detected one is written into the config so later calls reuse it.
        if (TextUtils.isEmpty(currentConfig.getOperator())) {
            //将SDK判断的运营商，作为当前运营商
            LogUtils.info("当前判断的运营商为：" + realOp);
            // An empty or unsupported operator ends the flow with error -20203 reported through
            // ListenerUtils.
            if (TextUtils.isEmpty(realOp) || !OperatorUtils.isSupportedOperator(realOp)) {
                //无运营商信息
                ListenerUtils.onError("-20203", "Currently getting operators error:" + realOp, gopBean);
                return;
            }
            currentConfig.setOperator(realOp);
            gopBean.setOperator(realOp);
        } else {
            LogUtils.info("当前设置的运营商为：" + currentConfig.getOperator());
            gopBean.setOperator(currentConfig.getOperator());
        }

        int timeout = gopBean.getTimeout();
        DebugLogUtils.log("startPreGateWay preGateWayTask=" + preGateWayTask + ", isHasIdKey=" + OnePassHelper.getInstance().getConfig().isHasIdKey());
        if (preGateWayTask != null) {
            DebugLogUtils.log("startPreGateWay isFinished=" + preGateWayTask.isFinished());
        }
        // When the config already has an id key, the pre-gateway step is skipped.
        if (OnePassHelper.getInstance().getConfig().isHasIdKey()) {
            DebugLogUtils.log("startGetToken 1");
            startGateWay(gopBean);
        } else {
            // A new pre-gateway task is started only when none exists or the last one finished; a
            // running one gets a TokenTask instead, so no second pre-gateway request is sent.
            if (preGateWayTask == null || preGateWayTask.isFinished()) {
                DebugLogUtils.log("startGetToken 2");
                preGateWayTask = new PreGateWayTask(context, gopBean, new PreGateWayListener() {
                    @Override
                    public void onPreGateWaySuccess(OnePassBean bean) {
                        startGateWay(bean);
                    }
                });
                executor.submit(preGateWayTask);
            } else {
                DebugLogUtils.log("startGetToken 3");
                tokenTask = new TokenTask(gopBean, timeout, new PreGateWayListener() {
                    @Override
                    public void onPreGateWaySuccess(OnePassBean bean) {
                        startGateWay(bean);
                    }
                });
                executor.submit(tokenTask);
            }
        }
    }

}
