/*
 * Builds and shows the app's modal prompts on top of CommonPromptDialog: an update notice that can
 * start an APK download, a maintenance notice, a notification-permission prompt, a generic
 * two-button confirm and a dial confirmation. Dialogs with a custom layout find and wire their
 * views inside the customLayout callback, while the simpler ones use the builder's left and right
 * buttons. The three two-button dialogs dismiss first and then forward to
 * onDialogCallBackListener, onClean for the left or cancel choice and onOk for the right or
 * confirm choice. Whether the update dialog appears depends on a per-version boolean preference
 * that isShowUpdate reads and setNotShowUpdata clears.
 */
package com.ralravik.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.callback.OnAppUpdateListener;
import com.ralravik.common.dialog.CommonPromptDialog;
import com.ralravik.common.prefs.UserPreferenceUtils;

import java.io.File;

import unnamed.ApkDownloadTask;

public class CommonDialogUtil {
    /**
     * Kept static across calls so that a second tap on an update button, even from a new dialog,
     * can cancel the download started earlier before replacing it.
     */
    private static ApkDownloadTask mDownloadTask;


    /**
     * Callers may pass null; every call site here checks the listener before invoking it, so a
     * null listener just means the dialog closes with no follow-up.
     */
    public interface onDialogCallBackListener {
        void onOk();

        void onClean();
    }

    /**
     * Nothing is shown if the preference for this exact version string has been cleared. When
     * isUpdate is true the close icon is hidden, so the layout offers only the update button. The
     * close icon calls cancel() rather than dismiss(), which is the path the cancel listener below
     * uses to report onUpdateClose.
     */
    public static void showUpdateDialog(Activity context, String version, String msg, boolean isUpdate, String fileName, String downLoadUrl, OnAppUpdateListener onAppUpdateListener) {
        if (isShowUpdate(context, version)) {
            // Checked before building so that no dialog is created for an Activity that is already
            // finishing. It is checked again just before show(), because showing a dialog on a
            // finishing Activity can throw.
            if (context.isFinishing()) {
                return;
            }
            CommonPromptDialog dialog = new CommonPromptDialog.Builder(context)
                    .setContentLRPadding(CommonUtil.dpToPx(context, 25))
                    .setOnDialogCancelListener(new CommonPromptDialog.OnDialogCancelListener() {
                        @Override
                        public void onCancel() {
                            if (onAppUpdateListener != null) {
                                onAppUpdateListener.onUpdateClose();
                            }
                        }

                    }).setLayout(R.layout.view_updata_dialog, new CommonPromptDialog.OnCommonPromptDialogListener() {
                        private TextView mTvMessage;
                        private ImageView mImgClose;
                        private TextView mTvUpdate;

                        @Override
                        public void customLayout(View view, final Dialog dialog) {
                            mTvMessage = view.findViewById(R.id.content);
                            mImgClose = view.findViewById(R.id.close);
                            mTvUpdate = view.findViewById(R.id.tv_update);
                            mTvMessage.setText(msg);
                            // isUpdate true means a required update: with the close icon gone, the
                            // update button is the only control in the layout.
                            if (isUpdate) {
                                mImgClose.setVisibility(View.GONE);
                            } else {
                                mImgClose.setVisibility(View.VISIBLE);
                            }

                            mImgClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DSAgent.onClickView(v);
                                    dialog.cancel();
                                }
                            });
                            mTvUpdate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DSAgent.onClickView(v);
                                    dialog.dismiss();
                                    // Cancels the previous task before the static reference is
                                    // overwritten, so an older download is not left running
                                    // unreferenced when the user taps update again.
                                    if (mDownloadTask != null)
                                        mDownloadTask.cancel(true);
                                    // The download folder is resolved on each tap, so it is
                                    // recreated if it was deleted since the last download.
                                    mDownloadTask = new ApkDownloadTask(context, downLoadUrl, createDownLoadUpgradeDir(context), true);
                                    mDownloadTask.execute();
                                }
                            });
                        }
                    }).builder();
            if (!context.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Cancelling by touching outside and by the back key are both turned off, so the close icon in
     * the layout is the intended way out. The text is set after the click wiring and is shown as
     * plain text, unlike the dial dialog.
     */
    public static void showMaintenance(Context context, final String contentStr) {
        CommonPromptDialog dialog = new CommonPromptDialog.Builder(context)
                .setContentLRPadding(CommonUtil.dpToPx(context, 25))
                .setCancelOutside(false)
                .setCancelKey(false)
                .setLayout(R.layout.dialog_maintenance, new CommonPromptDialog.OnCommonPromptDialogListener() {
                    private ImageView mCloseDialog;
                    private TextView mMaintenance;

                    @Override
                    public void customLayout(View view, final Dialog dialog) {

                        mCloseDialog = view.findViewById(R.id.close);
                        mMaintenance = view.findViewById(R.id.content);
                        mCloseDialog.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                dialog.dismiss();
                            }
                        });
                        mMaintenance.setText(contentStr);
                    }
                }).builder();
        dialog.show();

    }

    /**
     * The message, button labels and colours are fixed here. "先不了" (not now) maps to onClean and
     * "去授权" (go authorize) maps to onOk.
     */
    public static void showNotificationTipDialog(Context context,
                                                 final onDialogCallBackListener listener, String content) {
        CommonPromptDialog cloudDialog = new CommonPromptDialog.Builder(context)
                .setMsg("为了第一时间获知经纪人回复，建议您打开消息通知")
                .setMsgSize(16)
                .setLeft("先不了").setLeftColor(Color.parseColor("#999999")).setLeftSize(17)
                .setRight("去授权").setRightColor(Color.parseColor("#F54949")).setRightSize(17)
                .setOnClickListener(new CommonPromptDialog.OnDialogClickListener() {
                    @Override
                    public void onLeft(Dialog dialog) {
                        dialog.dismiss();
                        if (listener != null)
                            listener.onClean();
                    }

                    @Override
                    public void onRight(Dialog dialog) {
                        dialog.dismiss();
                        if (listener != null)
                            listener.onOk();
                    }
                })
                .builder();
        cloudDialog.show();
    }

    /**
     * A plain confirm dialog: the left button "取消" (cancel) leads to onClean and the right button
     * "确定" (confirm) leads to onOk, after the dialog has been dismissed.
     */
    public static void showNoTitleDialog(Context context, String content, final onDialogCallBackListener listener) {
        CommonPromptDialog cloudDialog = new CommonPromptDialog.Builder(context)
                .setMsg(content)
                .setMsgSize(17)
                .setLeft("取消").setLeftSize(17).setLeftColor(Color.parseColor("#0084ED"))
                .setRight("确定").setRightSize(17).setCancelOutside(true).setRightColor(Color.parseColor("#0084ED"))
                .setOnClickListener(new CommonPromptDialog.OnDialogClickListener() {

                    @Override
                    public void onLeft(Dialog dialog) {
                        dialog.dismiss();
                        if (listener != null)
                            listener.onClean();
                    }

                    @Override
                    public void onRight(Dialog dialog) {
                        dialog.dismiss();
                        if (listener != null)
                            listener.onOk();
                    }
                })
                .builder();
        // Applied to the built dialog after builder(), so the back key cannot close it and the
        // user has to choose one of the two buttons.
        cloudDialog.setCancelable(false);
        cloudDialog.show();
    }

    /**
     * Shows the number being dialled together with an optional extension row. The OK button only
     * dismisses and reports onOk, so placing the call is left to the listener.
     */
    public static void show400Dialog(Context context, final String content, final String extNo, final onDialogCallBackListener listener) {
        CommonPromptDialog cloudDialog = new CommonPromptDialog.Builder(context)
                .setLayout(R.layout.dialog_dial_400, new CommonPromptDialog.OnCommonPromptDialogListener() {
                    @Override
                    public void customLayout(View view, final Dialog dialog) {
                        TextView tvCamcel = (TextView) view.findViewById(R.id.tv_400_cancel);
                        TextView tvOK = (TextView) view.findViewById(R.id.tv_400_ok);
                        TextView tvNo = (TextView) view.findViewById(R.id.tv_400_no);
                        LinearLayout mLayoutExt = (LinearLayout) view.findViewById(R.id.ll_400_tip);
                        TextView mTvExt= (TextView) view.findViewById(R.id.tv_400_tip);
                        // TextUtils.isEmpty is true for both null and "", so either value hides
                        // the whole extension row. For example, extNo "8021" shows the row with
                        // "8021" in it.
                        if (TextUtils.isEmpty(extNo)) {
                            mLayoutExt.setVisibility(View.GONE);
                        } else {
                            mLayoutExt.setVisibility(View.VISIBLE);
                            mTvExt.setText(extNo);

                        }
                        tvOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                dialog.dismiss();
                                if (listener != null)
                                    listener.onOk();
                            }
                        });

                        tvCamcel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                dialog.dismiss();
                                if (listener != null)
                                    listener.onClean();
                            }
                        });
                        // The content is parsed as HTML and then passed to %s, which keeps only
                        // the plain text. For example, "a&amp;b" is shown as "正在拨打：a&b".
                        tvNo.setText(String.format("正在拨打：%s", Html.fromHtml(content)));
                    }
                })
                .builder();
        cloudDialog.show();
    }

    /**
     * The key is a fixed prefix followed by the version, so suppressing "2.1" writes only that
     * version's key and leaves "2.2" still able to show.
     */
    public static void setNotShowUpdata(Context context, String version) {
        UserPreferenceUtils.getInstance(context).putBoolean("is_shouw_upadta" + version, false);
    }

    /**
     * Defaults to true, so a version whose key has never been written is shown. A version stops
     * showing only after setNotShowUpdata has been called with the same string.
     */
    public static boolean isShowUpdate(Context context, String version) {
        return UserPreferenceUtils.getInstance(context).getBoolean("is_shouw_upadta" + version, true);
    }


    /**
     * Returns the absolute path of an "upgrade" folder that is handed to ApkDownloadTask as its
     * target. It uses the app's external files directory when external storage reports
     * MEDIA_MOUNTED and falls back to the internal files directory otherwise. The folder is
     * created if it does not exist, so the task receives an existing directory in the normal case.
     */
    private static String createDownLoadUpgradeDir(Context context) {
        String path = "upgrade";
        File dir;
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            dir = new File(context.getExternalFilesDir(null), path);
        } else {
            dir = new File(context.getFilesDir(), path);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
