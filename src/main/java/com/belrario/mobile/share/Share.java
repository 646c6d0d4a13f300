/*
 * Dispatches sharing and third-party login through one lazily created singleton. It keeps one
 * current BaseHandler and one OnShareListener, which getCurrentHandler and getOnShareListener
 * expose. share and login pick a handler from the channel number, call init on it, store the
 * listener and then launch the matching assist activity; logout only swaps in a login handler and
 * calls its logout. The static configuration must be set through init before share or login, or
 * they throw.
 */
package com.belrario.mobile.share;

import android.app.Activity;
import android.util.Log;

import com.belrario.mobile.share.handler.BaseHandler;
import com.belrario.mobile.share.handler.ImHandler;
import com.belrario.mobile.share.handler.QQLoginHandler;
import com.belrario.mobile.share.handler.QqHandler;
import com.belrario.mobile.share.handler.QzoneHandler;
import com.belrario.mobile.share.handler.WeiBoLoginHandler;
import com.belrario.mobile.share.handler.WeiboHandler;
import com.belrario.mobile.share.handler.WxCircleHandler;
import com.belrario.mobile.share.handler.WxFriendsHandler;
import com.belrario.mobile.share.handler.WxLoginHandle;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.mobile.share.ui.ImAssistActivity;
import com.belrario.mobile.share.ui.QqAssistActivity;
import com.belrario.mobile.share.ui.WeiboAssistActivity;
import com.belrario.mobile.share.ui.WxAssistActivity;
import com.belrario.mobile.share.ui.WxLoginAssistActivity;

/**
 * 分享单例类，包含了所有分享的分发处理，分享qq好友，微信好友，朋友圈，qq空间，微博，经纪人+，都由这里进行处理
 */

public class Share {
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * The field is volatile so that the double-checked locking in getInstance hands other threads
	 * a fully constructed instance.
	 */
	private static volatile Share instance;

	//分享或者登录后的回调接口
	private OnShareListener mOnShareListener;
	//如果是分享或者登录，正在进行的Handler,登录和分享共用同一个handler句柄
	private BaseHandler mCurrentHandler;

	// 分享的配置文件，里面包含了申请的appId,appKey等配置信息
	private static ShareConfig configuration;

	//单例模式
	public static Share getInstance() {
		if (instance == null) {
			synchronized (Share.class) {
				if (instance == null) {
					instance = new Share();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取当前的配置文件
	 *
	 * @return 配置文件
	 */
	public static ShareConfig getConfiguration() {
		return configuration;
	}


	/**
	 * 分享的初始化，只有第一次传入的配置文件生效
	 */
	public synchronized void init(ShareConfig config) {
		if (config == null) {
			throw new IllegalArgumentException("没有配置文件");
		}
		if (config.getContext() == null) {
			throw new IllegalArgumentException("没有传入context");
		}
		if (config.getAppId() == null) {
			throw new IllegalArgumentException("没有传入qq的appId");
		}
		if (config.getWeixinAppId() == null) {
			throw new IllegalArgumentException("没有传入微信AppId");
		}
		if (config.getWeiboAppKey() == null) {
			throw new IllegalArgumentException("没有传入微博appKey");
		}
		// A later config passes the same checks but is ignored, so settings cannot change after
		// the first init. The JJS OA id is not checked here; IMUtils checks it when it is used.
		if (Share.configuration == null) {
			Log.d(TAG, "初始化配置文件");
			Share.configuration = config;
		} else {
			Log.d(TAG, "重写配置文件");
		}

	}

	public void share(final Activity context, final int shareChannel,final ShareInfo info,OnShareListener shareListener) {
		if (configuration == null) {
			throw new IllegalArgumentException("请先初始化配置文件");
		}
		//释放之前的资源，微信好友(1)和朋友圈(2)除外
		if(mCurrentHandler != null && (shareChannel != 1 && shareChannel != 2)){
			mCurrentHandler.release();
		}
		mCurrentHandler = getHandler(context, shareChannel, info);
		// An unknown channel such as 6 or 7 yields no handler. The method then returns with
		// mCurrentHandler set to null and the old listener still in place, and nothing is
		// launched.
		if(mCurrentHandler == null){
			return;
		}
		mCurrentHandler.init();
		// The listener is replaced only after a handler was found and initialized.
		mOnShareListener = shareListener;

		switch (shareChannel) {
			case 1: //微信好友
			case 2: //微信朋友圈
				WxAssistActivity.launch(context,info,shareChannel);
				break;
			case 4: //qq空间
			case 3: //qq好友
				QqAssistActivity.launchWithInfo(context,info,shareChannel);
				break;
			case 5: //微博
				WeiboAssistActivity.launchWithInfo(context,info,shareChannel);
				break;
			case 8: //经纪人+
				ImAssistActivity.launch(context, info, shareChannel);
				break;
		}
	}

	public void login(final Activity activity, int loginChannel, OnShareListener shareListener) {
		if (configuration == null) {
			throw new IllegalArgumentException("请先初始化配置文件");
		}
		//释放之前的资源
		if (mCurrentHandler != null) {
			// Unlike share, login releases the previous handler whatever the channel.
			mCurrentHandler.release();
		}

		mCurrentHandler = getLoginHandler(activity, loginChannel);
		if(mCurrentHandler == null){
			return;
		}
		mCurrentHandler.init();
		mOnShareListener = shareListener;

		switch (loginChannel) {
			case 10: //微信登录
				WxLoginAssistActivity.launch(activity, loginChannel);
				break;
			case 11: //qq登录
				QqAssistActivity.launch(activity, loginChannel);
				break;
			case 12: //微博登录
				WeiboAssistActivity.launch(activity, loginChannel);
				break;
		}


	}
	public void logout(Activity activity, int loginChannel) {
		// logout releases nothing and leaves the listener alone: it replaces the current handler
		// with a fresh login handler and initializes it before calling logout.
		mCurrentHandler = getLoginHandler(activity, loginChannel);
		if(mCurrentHandler == null){
			return;
		}
		mCurrentHandler.init();
		mCurrentHandler.logout();
	}
	public BaseHandler getCurrentHandler(){
		return mCurrentHandler;
	}

	public OnShareListener getOnShareListener() {
		return mOnShareListener;
	}

	private BaseHandler getHandler(final Activity context, final int shareChannel,ShareInfo info) {
		BaseHandler handler = null;
		// Channel numbers: 1 WeChat friends, 2 WeChat Moments, 3 QQ, 4 Qzone, 5 Weibo, 8 the IM
		// app. Any other value returns null.
		switch (shareChannel) {
			case 1:
				handler = new WxFriendsHandler(context,info);
				break;
			case 2:
				handler = new WxCircleHandler(context,info);
				break;
			case 3:
				handler = new QqHandler(context,info);
				break;
			case 4:
				handler = new QzoneHandler(context,info);
				break;
			case 5:
				handler = new WeiboHandler(context,info);
				break;
			case 8:
				handler = new ImHandler(context,info);
				break;
		}
		return handler;
	}
	private BaseHandler getLoginHandler(final Activity context,int loginChannel) {
		BaseHandler handler = null;
		// 10, 11 and 12 select WeChat, QQ and Weibo login. Other values return null, which makes
		// login and logout return early.
		switch (loginChannel) {
			case 10:
				handler = new WxLoginHandle(context);
				break;
			case 11:
				handler = new QQLoginHandler(context);
				break;
			case 12:
				handler = new WeiBoLoginHandler(context);
				break;
		}
		return handler;
	}
}
