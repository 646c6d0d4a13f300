/*
 * Shares a ShareInfo to QQ as either a news link or a local image through qqHelper, after checking
 * that QQ is installed. QQ's answer comes back through onActivityResult, which hands it to
 * QQShareHelper together with shareListener. That listener reports each outcome twice: to
 * ShareManager's global listener with channel code 3, and to the per-share callback when one is
 * set.
 */
package unnamed;

import com.belrario.mobile.share.util.BitmapUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.belrario.mobile.share.model.ShareInfo;

public class QQShareHandler extends ShareBase2 {
	public final ShareUiListener shareListener;

	public QQShareHandler(Context context, ShareInfo shareInfo) {
		super(context, shareInfo);
		this.shareListener = new ShareUiListener() {
			@Override
			public void onCancel() {
				ShareManager.getInstance().getShareListener().onCancel(3, "");
				if (QQShareHandler.this.callback != null) {
					QQShareHandler.this.callback.onCancel("");
				}
			}

			@Override
			public void onComplete(Object obj) {
				// The global listener receives obj.toString(), so a null result would throw here,
				// while the per-share callback always gets an empty string.
				ShareManager.getInstance().getShareListener().onSuccess(3, obj.toString());
				if (QQShareHandler.this.callback != null) {
					QQShareHandler.this.callback.onSuccess("");
				}
			}

			@Override
			public void onError(ShareResult result) {
				ShareManager.getInstance().getShareListener().onFailure(3, result.errorMessage);
				if (QQShareHandler.this.callback != null) {
					QQShareHandler.this.callback.onFailure(result.errorMessage);
				}
			}
		};
	}

	@Override // unnamed.ShareBase2
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ShareCallback shareCallback) {
		// The base class handles the result first, and then QQ's helper dispatches it to
		// shareListener.
		super.onActivityResult(activity, requestCode, resultCode, data, shareCallback);
		QQShareHelper.onActivityResultData(requestCode, resultCode, data, this.shareListener);
	}

	@Override // unnamed.ShareBase2
	public void share() {
		// Without QQ, a toast and the failure callback are the only outcome, and nothing is sent.
		if (!isQQInstalled(this.context)) {
			String str = "尚未安装QQ或当前QQ版本不支持分享";
			Toast.makeText(this.context, str, 0).show();
			ShareCallback shareCallback = this.callback;
			if (shareCallback != null) {
				shareCallback.onFailure(str);
				return;
			}
			return;
		}
		int shareMode = this.shareInfo.getShareType();
		// Types 0 and 5 share as news and 1 as an image; any other type returns without sending or
		// calling back.
		if (shareMode != 0) {
			if (shareMode != 1) {
				if (shareMode == 5) {
					shareNews();
					return;
				}
				return;
			} else {
				shareImage();
				return;
			}
		}
		shareNews();
	}

	public final void shareImage() {
		// With no local image path, nothing is shared and no callback runs.
		if (TextUtils.isEmpty(this.shareInfo.getImageLocalPath())) {
			return;
		}
		Bundle params = new Bundle();
		params.putString("imageLocalUrl", this.shareInfo.getImageLocalPath());
		params.putString("appName", this.shareInfo.getAppName());
		params.putInt("req_type", 5);
		params.putInt("cflag", 2);
		qqHelper.shareToQQ(this.activity, params, this.shareListener);
	}

	public final void shareNews() {
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", this.shareInfo.getTitle());
		params.putString("summary", getDescription());
		params.putString("targetUrl", this.shareInfo.getTargetUrl());
		params.putString("appName", this.shareInfo.getAppName());
		params.putString("site", this.shareInfo.getSite());
		// The first match wins for the image: the local path, then the remote URL, then the icon
		// resource written to a file; if none applies or saving returns null, imageUrl is left
		// out.
		if (TextUtils.isEmpty(this.shareInfo.getImageLocalPath())) {
			if (!TextUtils.isEmpty(this.shareInfo.getImageUrl())) {
				params.putString("imageUrl", this.shareInfo.getImageUrl());
			} else if (this.shareInfo.getIconResId() != 0) {
				Bitmap bitmapIcon = BitmapFactory.decodeResource(this.context.getResources(), this.shareInfo.getIconResId());
				byte[] compressBitmap = BitmapUtil.bmpToByteArray(bitmapIcon, true);
				String path = ShareFileUtil.saveBytes(this.context, compressBitmap);
				if (path != null) {
					params.putString("imageUrl", path);
				}
			}
		} else {
			params.putString("imageUrl", this.shareInfo.getImageLocalPath());
		}
		qqHelper.shareToQQ(this.activity, params, this.shareListener);
	}
}
