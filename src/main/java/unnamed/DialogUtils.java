/*
 * Static helpers that build and show CommonDialog pop-ups for calling, reasons, follow-ups,
 * maintenance notices, app updates and protocol consent, plus the upgrade download directory and a
 * shared download task. Each show method configures a CommonDialog.Builder (cancel rules, padding,
 * cancel callback), then passes a layout and a ViewCallback that finds views, fills text and wires
 * clicks when the dialog binds its view, and finally builds and shows the dialog. Each button
 * listener here passes its view to DSAgent.onClickView before acting, and listener callbacks are
 * skipped when the listener is null. The update flow keeps its latest ApkDownloadTask in the
 * static upgradeTask and cancels the previous one before starting another.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.WebViewActivity;
import com.ralravik.common.entity.UpdateProtocolEntity;

import java.io.File;
import java.util.List;

public class DialogUtils {
    public static boolean isUpgrading;
    /**
     * Shared download task for the update flow; showUpdateDialog cancels whatever it holds before
     * replacing it, so starting a second update stops the first.
     */
    public static ApkDownloadTask upgradeTask;

    public static ApkDownloadTask getUpgradeTask() {
        return upgradeTask;
    }

    /**
     * Stores the task and returns the same value, letting callers assign and use it in one
     * expression.
     */
    public static ApkDownloadTask setUpgradeTask(ApkDownloadTask upgradeTask) {
        return DialogUtils.upgradeTask = upgradeTask;
    }

    /**
     * Calls createUpgradeDir each time, so the directory is created again if it was removed
     * between calls.
     */
    public static String getUpgradeDir(Context context) {
        return createUpgradeDir(context);
    }

    /**
     * Picks app-specific external storage when the state is MEDIA_MOUNTED (compared ignoring case)
     * and internal files storage otherwise, then appends an upgrade subdirectory and returns its
     * absolute path.
     */
    public static String createUpgradeDir(Context context) {
        String state = Environment.getExternalStorageState();
        File f1;
        if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED))
            // 取得外部储存空间
            f1 = context.getExternalFilesDir(null);
        else
            // 取得内部储存空间
            f1 = context.getFilesDir();
        File file = new File(f1, "upgrade");
        // The mkdirs result is not checked; it returns false when the directory already exists,
        // which is the normal case after the first call.
        file.mkdirs();
        return file.getAbsolutePath();
    }

    /**
     * Shows the dial confirmation dialog; tele may contain HTML, and bottomMsg controls an
     * optional tip row.
     */
    public static void showCallDialog(Context context, String tele, String bottomMsg, final CallDialogListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setCustomView(R.layout.dialog_dial_400, new CommonDialog.ViewCallback() {
            @Override
            public void onBindView(View view, final Dialog dialog) {
                TextView tvCancel = view.findViewById(R.id.tv_400_cancel);
                TextView tvOk = view.findViewById(R.id.tv_400_ok);
                TextView tvNo = view.findViewById(R.id.tv_400_no);
                LinearLayout llTip = view.findViewById(R.id.ll_400_tip);
                TextView tvTip = view.findViewById(R.id.tv_400_tip);
                // A null or empty bottomMsg hides the whole tip row; otherwise the row is made
                // visible and shows the message.
                if (TextUtils.isEmpty(bottomMsg))
                    llTip.setVisibility(View.GONE);
                else {
                    llTip.setVisibility(View.VISIBLE);
                    tvTip.setText(bottomMsg);
                }
                // Confirm and cancel both dismiss before calling the listener, so the listener
                // receives a closed dialog and need not dismiss it.
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        dialog.dismiss();
                        if (listener != null)
                            listener.onConfirm();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        dialog.dismiss();
                        if (listener != null)
                            listener.onCancel2();
                    }
                });
                // Html.fromHtml strips markup from tele and the %s conversion turns the resulting
                // Spanned into plain text, so "<b>400</b>" is shown as 400 after the prefix.
                tvNo.setText(String.format("正在拨打：%s",Html.fromHtml(tele)));
            }
        });
        builder.build().show();
    }

    /**
     * Shows the reason dialog; the back key cannot cancel it but a touch outside can, and
     * ReasonDialogBinder does all view setup.
     */
    public static void showReasonDialog(Activity context, ReasonDialogListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setBackCancelable(false);
        builder.setCanceledOnTouchOutside3(true);
        builder.setHorizontalPadding(AppUtils.scaleByDensity(context, 25));
        // Shares the dialog_genjin layout with the follow-up dialog; the binder decides title,
        // hint and length limits.
        builder.setCustomView(R.layout.dialog_genjin, new ReasonDialogBinder(context, listener));
        builder.build().show();
    }

    /**
     * Same builder setup as showReasonDialog, but the binder carries id so the submit handler can
     * return it to the listener together with the entered text.
     */
    public static void showFollowUpDialog(Activity context, String id, FollowUpListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setBackCancelable(false);
        builder.setCanceledOnTouchOutside3(true);
        builder.setHorizontalPadding(AppUtils.scaleByDensity(context, 25));
        builder.setCustomView(R.layout.dialog_genjin, new FollowUpDialogBinder(context, listener, id));
        builder.build().show();
    }
    /**
     * 显示通知弹窗
     *
     * @param context          上下文
     * @param announcementText 通知内容
     * @param cancelCallback   弹窗取消回调
     */
    public static void showMaintenanceDialog(final Context context, final String announcementText, CommonDialog.CancelCallback cancelCallback) {
        // Shows an announcement that neither the back key nor an outside touch can cancel, so the
        // close icon bound below is the way to dismiss it; cancelCallback is handed to the
        // builder.
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setCancelCallback(cancelCallback);
        builder.setHorizontalPadding(AppUtils.scaleByDensity(context, 25));
        builder.setCanceledOnTouchOutside3(false);
        builder.setBackCancelable(false);
        builder.setCustomView(R.layout.dialog_maintenance, new CommonDialog.ViewCallback() {
            @Override
            public void onBindView(View view, final Dialog dialog) {
                ImageView ivClose = (ImageView) view.findViewById(R.id.close);
                TextView tvContent = (TextView) view.findViewById(R.id.content);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        dialog.dismiss();
                    }
                });
                tvContent.setText(announcementText);
            }
        });
        builder.build().show();
    }

    /**
     * @param context         界面上下文
     * @param upgradeMsg      更新文案
     * @param forceUpgrade    是否强制更新
     * @param updateDirectUrl 更新下载地址
     */
    public static void showUpdateDialog(final Activity context, final String versionCode, final String upgradeMsg, final boolean forceUpgrade, final String apkVersion, final String updateDirectUrl, final UpdateDialogListener listener) {
        // Returns without showing when this versionCode is flagged not to show or the activity is
        // already finishing.
        if (!shouldShowUpdate(context, versionCode) || context.isFinishing()) return;
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setHorizontalPadding(AppUtils.scaleByDensity(context, 25));
        // Cancellation through the builder's cancel path is forwarded to listener.onCancel when a
        // listener is set.
        builder.setCancelCallback(new CommonDialog.CancelCallback() {
            @Override
            public void onCancel() {
                if (listener != null)
                    listener.onCancel();
            }
        });
        builder.setCustomView(R.layout.view_updata_dialog, new CommonDialog.ViewCallback() {
            @Override
            public void onBindView(View view, final Dialog dialog) {
                TextView content = view.findViewById(R.id.content);
                ImageView close = view.findViewById(R.id.close);
                TextView tvUpdate = view.findViewById(R.id.tv_update);

                content.setText(upgradeMsg);
                if (forceUpgrade) {
                    //强制更新不能显示关闭
                    close.setVisibility(View.GONE);
                } else {
                    close.setVisibility(View.VISIBLE);
                }

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        dialog.dismiss();
                    }
                });
                // Starts the APK download: dismiss first, then stop any stored task, then create
                // and execute a new one that writes into the upgrade directory.
                tvUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        dialog.dismiss();
                        try {
                            // Cancelling the previous task with true asks it to interrupt its work
                            // before the new task is stored in its place.
                            if (getUpgradeTask() != null)
                                getUpgradeTask().cancel(true);
                            setUpgradeTask(new ApkDownloadTask(context, updateDirectUrl, DialogUtils.getUpgradeDir(context), true));
                            getUpgradeTask().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Uri uri = Uri.parse("http://i.example/app/download.html");
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                context.startActivity(intent);
                            } catch (ActivityNotFoundException e1) {
                                AppUtils.showToast(context, "无法打开此链接", 2);
                            }
                        }
                    }
                });
            }
        });

        Dialog dialog = builder.build();
        // Checked again here so show is not called on an activity that is finishing.
        if (!context.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 是否显示该版本的更新提示
     */
    public static boolean shouldShowUpdate(Context context, String versionCode) {
        // Reads a per-version flag keyed by the fixed prefix plus versionCode, e.g. versionCode
        // 120 gives is_shouw_upadta120; a missing key counts as true, so the prompt shows until
        // something stores false.
        return AppInfoHelper.getInstance(context).getBoolean("is_shouw_upadta" + versionCode, true);
    }


    /**
     * Shows a consent dialog whose message has clickable agreement names; the back key cannot
     * cancel it, an outside touch can, and that cancellation reaches listener.onClose.
     */
    public static void showProtocolDialog(final Activity context, final UpdateProtocolEntity entity, final DialogListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setBackCancelable(false);
        builder.setCanceledOnTouchOutside3(true);
        builder.setCancelCallback(new CommonDialog.CancelCallback() {
            @Override
            public void onCancel() {
                if (listener != null)
                    listener.onClose();
            }
        });
        builder.setHorizontalPadding(AppUtils.scaleByDensity(context, 25));
        builder.setCustomView(R.layout.dialog_protocol, new CommonDialog.ViewCallback() {
            @Override
            public void onBindView(View view, final Dialog dialog) {
                TextView tvTitle = view.findViewById(R.id.title);
                TextView tvMsg = view.findViewById(R.id.tv_msg);
                TextView tvLeft = view.findViewById(R.id.tv_left);
                TextView tvRight = view.findViewById(R.id.tv_right);
                tvTitle.setText(entity.getNoticeTitle());
                tvLeft.setText("暂不同意");
                tvRight.setText("同意");

                // When the agreement list is null, tvMsg is not filled here and no links are
                // created.
                final List<UpdateProtocolEntity.AgreeModel> agreeList = entity.getAgreeModelList();
                if (agreeList != null) {
                    String content = entity.getNoticeContent();
                    // Replaces every {i} placeholder with the i-th agreement name, e.g. "Read {0}
                    // and {1}" with names A and B becomes "Read A and B".
                    for (int i = 0; i < agreeList.size(); i++) {
                        content = content.replace("{" + i + "}", agreeList.get(i).getAgreeName());
                    }

                    SpannableStringBuilder msgBuilder = new SpannableStringBuilder(content);
                    for (int i = 0; i < agreeList.size(); i++) {
                        // Copied into a final local so each span keeps its own index; the click
                        // opens WebViewActivity with a rules URL built from the configured base
                        // URL and that agreement's id.
                        final int position = i;
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isFitStatus", true);
                                bundle.putBoolean("isShowTitleBar", true);
                                bundle.putString("url", UrlConfig.getInstance().getUrl() + "/crowd-sourcing-api/wap/rulesDetailById/" + agreeList.get(position).getId());
                                ActivityNavigator.startActivity(context, WebViewActivity.class, bundle);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                ds.setUnderlineText(false);    //去掉下划线
                                ds.setColor(Color.parseColor("#E03026"));
                            }
                        };
                        // Only the first occurrence of the name is linked, so if the name also
                        // appears earlier in the text that earlier spot gets the link; a name not
                        // found gets no span.
                        int start = content.indexOf(agreeList.get(i).getAgreeName());
                        if (start != -1)
                            msgBuilder.setSpan(clickableSpan, start, start + agreeList.get(i).getAgreeName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    tvMsg.setText(msgBuilder);
                    // LinkMovementMethod makes the spans clickable, and the fully transparent
                    // highlight colour hides the press highlight.
                    tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
                    tvMsg.setHighlightColor(Color.parseColor("#00FFFFFF"));
                }
                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        dialog.dismiss();
                        if (listener != null)
                            listener.onCancel();
                    }
                });
                // Agree does not dismiss; onShow receives the dialog so the listener decides when
                // to close it, while disagree above dismisses and then calls onCancel.
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (listener != null)
                            listener.onShow(dialog);
                    }
                });
            }
        });
        builder.build().show();
    }

    /**
     * Callbacks for showCallDialog: onConfirm after the confirm button, onCancel2 after the cancel
     * button, each called after the dialog is dismissed.
     */
    public interface CallDialogListener {
        void onCancel2();

        void onConfirm();
    }
}
