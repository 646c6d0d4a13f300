/*
 * Shows a bottom-anchored dialog grid of share channels and carries out the one the user taps. The
 * nested Builder fills the fragment's public fields before show: host activity, ShareInfo, title,
 * flags, statistics listener and the visibility array. onCreateView then styles the window and
 * calls setupViews, which builds ShareAdapter from enabledItems and wires the click handlers. A
 * tap goes first to the optional listener. Unless the listener alone handles it, the tap then
 * leads to text sharing, a clipboard copy or ShareManager, chosen by the item's share type, after
 * which the dialog closes.
 */
package com.ralravik.leshare.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.leshare.R;
import com.ralravik.leshare.model.ShareCustom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ShareItem;
import unnamed.ShareManager;
import unnamed.ShareUtil;
import unnamed.TaskStatusListener;

/**
 * 介绍:分享菜单
 */
public class ShareViewFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Built in setupViews; the item click handler reads share types from its filtered item list.
     */
    public ShareAdapter adapter;
    public View rootView;
    /**
     * Set in onAttach and used only for the toasts; the Builder's hostActivity is what supplies
     * the clipboard service and is passed to ShareManager.
     */
    public Context context;
    public Activity hostActivity;
    public String title;
    public OnShareListener listener;
    /**
     * With a listener set, false means a tap only notifies the listener and closes the menu; true,
     * the default, also performs the share.
     */
    public boolean dismissOnSelect = true;
    public boolean appendUrl = false;
    public ShareInfo shareInfo;
    public TaskStatusListener statistics;
    /**
     * Parallel to ShareAdapter's nine-entry arrays; it must be set before the view is created
     * because buildItems iterates it, and it may be shorter than nine entries but not longer.
     */
    public boolean[] enabledItems;

    @Override
    public void dismiss() {
        // Allowing state loss means a tap that lands after the host has saved its state closes the
        // dialog instead of throwing IllegalStateException.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why this comes before inflating the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = getDialog().getWindow();
        // Zero decor padding together with MATCH_PARENT width lets the sheet span the full screen
        // width at the bottom.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.ShareViewDialogAnimation;
        dialogWindow.setAttributes(lp);
        // A ColorDrawable created without a color is transparent, so it replaces the dialog's
        // default framed background and only the inflated layout shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        rootView = inflater.inflate(R.layout.share_view_fragment, container, false);
        setupViews();
        return rootView;
    }

    /**
     * Copies the URL. Any exception, including a null hostActivity, ends in the failure toast
     * instead of propagating. A null statistics skips the report.
     */
    public final void copyToClipboard(ShareInfo shareInfo) {
        try {
            //获取剪贴板管理器
            ClipboardManager clip = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("text", shareInfo.getUrl());
            // 将ClipData内容放到系统剪贴板里。
            clip.setPrimaryClip(mClipData);
            if (statistics != null) {
                // Code 7 is the same value as the copy entry's share type in ShareAdapter.
                statistics.onSuccess(7, "");
            }
            Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
            if (statistics != null) {
                statistics.onFailure(7, "");
            }
            Toast.makeText(context, "复制失败", Toast.LENGTH_SHORT).show();
        }

    }

    public final void setupViews() {
        GridView gvShare = rootView.findViewById(R.id.gv_share);
        TextView titleView = rootView.findViewById(R.id.title);
        ImageView close = rootView.findViewById(R.id.close);
        // title comes from ShareCustom through the Builder and stays null if none was given.
        titleView.setText(title);
        adapter = new ShareAdapter(enabledItems);
        gvShare.setAdapter(adapter);
        gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // position indexes the filtered item list, not the nine-entry arrays: with only
                // the second and third entries enabled, position 0 yields type 1.
                int shareType = adapter.getItems().get(position).getShareType();
                if (listener != null) {
                    listener.onSelected(shareType);
                }
                // A listener combined with dismissOnSelect false takes the else branch, so the
                // menu closes without sharing.
                if (listener == null || dismissOnSelect) {
                    if (appendUrl){
                        // The type is concatenated into the format string, not passed as an
                        // argument. If the URL is "abc" and the type is 3, it becomes "abc/3".
                        shareInfo.setUrl(String.format(Locale.getDefault(), "%s/" + shareType, shareInfo.getUrl()));
                    }
                    // Only types 6 and 7 have a case here; types 8 and 9 match none, so choosing
                    // them only calls the listener and closes the menu. Types 1 to 5 go to
                    // ShareManager together with the statistics listener.
                    if (shareType >= 6) {
                        switch (shareType) {
                            case 6:
                                shareText(shareInfo);
                                break;
                            case 7:
                                copyToClipboard(shareInfo);
                                break;

                        }
                    } else {
                        ShareManager.getInstance().share(hostActivity, shareType, shareInfo, statistics);
                    }
                    dismiss();
                } else {
                    dismiss();
                }
            }
        });
        // Taps on the main layout and on the close icon both dismiss, and with
        // cancel-on-touch-outside set below, touches outside the window close it too.
        LinearLayout container = rootView.findViewById(R.id.main_layout);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismiss();
            }
        });
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
    }

    public class ShareAdapter extends BaseAdapter {

        /**
         * labels, iconIds and shareTypes are parallel arrays indexed like the visibility flags;
         * index 0 holds type 8 and index 8 holds type 9, while indexes 1 to 7 hold the type equal
         * to their index.
         */
        public String[] labels = {"乐聊", "微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博", "短信", "复制链接", "二维码"};
        public int[] iconIds = {R.mipmap.share_to_chat_icon,R.mipmap.share_to_wx_friend_icon, R.mipmap.share_to_wx_circle_icon, R.mipmap.share_to_qq_friend_icon, R.mipmap.share_to_qzone_icon, R.mipmap.share_to_weibo_icon,R.mipmap.share_to_mail_icon,  R.mipmap.share_to_copy_url, R.mipmap.share_to_rectangle};
        public int[] shareTypes = {8, 1, 2, 3, 4, 5, 6, 7, 9};
        public List<ShareItem> items = new ArrayList<>();
        public boolean[] enabled;

        public ShareAdapter(boolean[] enabled) {
            this.enabled = enabled;
            // Replaces the initial empty list once, so later changes to the flag array are not
            // reflected unless buildItems runs again.
            items = buildItems();
        }
        public List<ShareItem> getItems() {
            return items;
        }

        public final List<ShareItem> buildItems() {
            List<ShareItem> shareItems = new ArrayList<>();
            for (int i = 0; i < enabled.length; i++) {
                if (enabled[i]) {
                    // Order follows the arrays, and hidden entries are skipped, so the grid has no
                    // gaps.
                    shareItems.add(new ShareItem(labels[i], iconIds[i], shareTypes[i]));
                }
            }
            return shareItems;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, and the label and icon are rebound every time so a reused
            // cell never shows a previous item.
            if (convertView == null) {
                // Layout and view ids come from the share library's resources, not this module's
                // R.
                convertView = LayoutInflater.from(parent.getContext()).inflate(com.belrario.mobile.share.R.layout.item_pop_share, parent, false);
            }
            ShareItem item = items.get(position);
            TextView label = convertView.findViewById(com.belrario.mobile.share.R.id.tv_share);
            label.setText(item.getLabel());
            ImageView icon = convertView.findViewById(com.belrario.mobile.share.R.id.iv_share);
            icon.setImageResource(item.getIconId());
            return convertView;
        }
    }

    public interface OnShareListener {
        /**
         * Receives the share type taken from shareTypes, for example 1 or 8, not the grid
         * position.
         */
        void onSelected(int position);
    }

    public final void shareText(final ShareInfo shareInfo) {
        // When the content already contains both the title and the URL, it is sent alone to avoid
        // repeating them.
        // Otherwise the three are joined with single spaces.
        if (shareInfo.getContent().contains(shareInfo.getTitle()) && shareInfo.getContent().contains(shareInfo.getUrl())) {
            // Uses the fragment's own activity, whereas the ShareManager channel uses
            // hostActivity.
            ShareUtil.sendText(getActivity(), "", shareInfo.getContent());
        } else {
            // Content holding only one of the title and URL still gets both added, so that one
            // appears twice in the sent text.
            String shareContent = shareInfo.getTitle() + " " + shareInfo.getContent() + " " + shareInfo.getUrl();
            ShareUtil.sendText(getActivity(), "", shareContent);
        }
    }

    public void show(FragmentManager fm) {
        // Uses the class's simple name as the fragment tag.
        show(fm, ShareViewFragment.class.getSimpleName());
    }

    /**
     * Adds nothing to OnShareListener; the Builder only accepts this subtype.
     */
    public interface OnItemShareClickListener extends OnShareListener {
    }

    public static class Builder {
        /**
         * One fragment is created per Builder, each setter mutates it, and build returns that same
         * object, so setter calls made after build still affect it.
         */
        private final ShareViewFragment fragment = new ShareViewFragment();

        public Builder(Activity activity) {
            // The constructor already sets the host activity; setmAttachActivity can replace it
            // later.
            fragment.hostActivity = activity;
        }

        public Builder setmAttachActivity(Activity activity) {
            fragment.hostActivity = activity;
            return this;
        }

        public Builder setmShareInfo(ShareInfo shareInfo) {
            fragment.shareInfo = shareInfo;
            return this;
        }

        public Builder setmShareCustom(ShareCustom shareCustom) {
            // A null ShareCustom leaves title null, appendUrl false and statistics null.
            if (shareCustom != null) {
                fragment.title = shareCustom.title;
                fragment.appendUrl = shareCustom.appendUrl;
                fragment.statistics = shareCustom.statistics;
            }
            return this;
        }

        /**
         * True lets a chosen channel be shared (and the menu close) even with a click listener set.
         */
        public Builder setIsOnItemShareClickListener(boolean dismissOnSelect) {
            fragment.dismissOnSelect = dismissOnSelect;
            return this;
        }

        public Builder setmOnItemShareClickListener(OnItemShareClickListener listener) {
            fragment.listener = listener;
            return this;
        }

        /**
         * Which menu entries show, in the order of ShareAdapter's arrays.
         */
        public Builder setIsShow(boolean[] isShow) {
            fragment.enabledItems = isShow;
            return this;
        }

        public ShareViewFragment build() {
            return fragment;
        }
    }
}
