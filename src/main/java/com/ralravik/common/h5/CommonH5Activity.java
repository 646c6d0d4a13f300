/*
 * Full-screen host for a web page shown in a CommonH5Fragment, with an optional top bar holding
 * return, close, share and title views. start packs launch options into an Intent; onCreate reads
 * them back, builds the bar and adds the fragment. The fragment then reports page titles through
 * updateTitle and share data through applyShareParams. Bar clicks are passed on to the fragment,
 * so returning walks back through the page history before the activity closes. The fields title,
 * url, imgUrl, desc and miniUrl are shared state: they are set from the launch Intent and later
 * overwritten by share data from the page.
 */
package com.ralravik.common.h5;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.entity.ShareParamEntity;

import java.util.HashMap;
import java.util.Locale;

import unnamed.AppConfig2;
import unnamed.AppUtils;

public class CommonH5Activity extends BaseActivity implements View.OnClickListener {

    public String url;
    /**
     * Extra request headers for the page. start never puts them in the Intent, so a launch through
     * start leaves this null and the fragment falls back to its own login headers.
     */
    public HashMap<String, String> urlHeader;
    public boolean showTitle;
    public boolean showShare = true;
    public boolean autoUpdateTitle = true;

    public ImageView returnView;
    public ImageView closeView;
    public ImageView listView;
    public TextView titleView;

    /**
     * Share state, replaced each time applyShareParams receives data from the page.
     */
    public String title;
    public String imgUrl;
    public String desc;
    public String miniUrl;
    public CommonH5Fragment fragment;


    /**
     * Copies only the known keys from bundle, defaulting missing strings to empty and missing
     * flags to true. FLAG_ACTIVITY_NEW_TASK lets the call work from a non-Activity context such as
     * the application.
     */
    public static void start(Context context, Bundle bundle, boolean showTitle) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", bundle.getString("url", ""));
        intent.putExtra("title", bundle.getString("title", ""));
        intent.putExtra("imgUrl", bundle.getString("imgUrl", ""));
        intent.putExtra("desc", bundle.getString("desc", ""));
        intent.putExtra("showTitle", showTitle);
        intent.putExtra("operationType", bundle.getString("operationType", ""));
        intent.putExtra("showShare", bundle.getBoolean("showShare", true));
        intent.putExtra("autoUpdateTitle", bundle.getBoolean("autoUpdateTitle", true));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_h5);
        // Extras must be read before initView, because the bar depends on title, showTitle,
        // showShare and url.
        readIntentExtras();
        initView();
        if (savedInstanceState == null) {
            // 创建，并将 参数 绑定到 fragment
            fragment = CommonH5Fragment.newInstance(url, urlHeader);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commitAllowingStateLoss();
        } else {
            // After recreation the framework restores the fragment itself. It is looked up here
            // rather than added again, which would stack a second page in the container.
            fragment = (CommonH5Fragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }

    }

    public final void initView() {
        returnView = (ImageView) findViewById(R.id.iv_h5_return);
        closeView = (ImageView) findViewById(R.id.iv_h5_close);
        listView = (ImageView) findViewById(R.id.iv_h5_list);
        titleView = (TextView) findViewById(R.id.tv_h5_title);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        returnView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        listView.setOnClickListener(this);
        if (!showTitle) {
            returnView.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift. A url
        // containing showShare=false hides the button even when the extra allows sharing.
        if (!showShare || (url != null && url.contains("showShare=false"))){
            listView.setVisibility(View.INVISIBLE);
        }

    }

    public final void readIntentExtras() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
            urlHeader = (HashMap<String, String>) getIntent().getSerializableExtra("urlHeader");
            showTitle = getIntent().getBooleanExtra("showTitle", true);
            showShare = getIntent().getBooleanExtra("showShare", true);
            title = getIntent().getStringExtra("title");
            autoUpdateTitle = getIntent().getBooleanExtra("autoUpdateTitle", true);
            // A launch through a link overrides the extra: its url query parameter replaces url,
            // and url becomes null when the link lacks that parameter.
            Uri data = getIntent().getData();
            if (data != null) {
                url = data.getQueryParameter("url");
            }
        }
    }

    /**
     * Called by the fragment when a page finishes loading. With autoUpdateTitle false the launch
     * title stays. An empty title is stored but leaves the shown text unchanged.
     */
    public void updateTitle(String title) {
        if (autoUpdateTitle) {
            this.title = title;
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    /**
     * entity is null when the page returned nothing. In that case the previous fields are kept,
     * and the sheet opens with them or with the fixed fallbacks.
     */
    public void applyShareParams(ShareParamEntity entity) {
        if (null != entity) {
            title = entity.title;
            // targetUrl is preferred over url; when both are empty, the earlier url stays.
            if (!TextUtils.isEmpty(entity.targetUrl)) {
                url = entity.targetUrl;
            } else if (!TextUtils.isEmpty(entity.url)) {
                url = entity.url;
            }
            imgUrl = entity.imgStr;
            // A value not starting with http is treated as a path on the image host. For example,
            // the path p/a.jpg becomes AppConfig2.imgCloudUrl followed by p/a.jpg.
            if (TextUtils.isEmpty(imgUrl) || (!imgUrl.startsWith("http") && !imgUrl.startsWith("https"))) {
                imgUrl = AppConfig2.imgCloudUrl + imgUrl;
            }

            desc = entity.desc;
            miniUrl = entity.miniUrl;
        }

        // Skipped while the activity is closing, since the sheet needs a live window.
        if (!isFinishing()) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(TextUtils.isEmpty(title) ? "置业安家，宜居坊" : title);
            shareInfo.setUrl(TextUtils.isEmpty(url) ? "https://wap.homes.example" : url);
            shareInfo.setAppName(getString(R.string.app_name));
            shareInfo.setImageUrl(TextUtils.isEmpty(imgUrl) ? "" : imgUrl);
            shareInfo.setIconResId(R.mipmap.ic_share_logo);
            // The share link is always appended: a description D with link U gives D, then a
            // space, then U.
            shareInfo.setDescription(TextUtils.isEmpty(desc) ? ("百城连锁直营，海量真房租售。 " + shareInfo.getUrl()) : (desc + " " + shareInfo.getUrl()));

            // A mini-program path switches the share to type 5. The mini-program type is 0 for a
            // named environment other than offline, and 2 when the environment is empty or
            // offline.
            if (!TextUtils.isEmpty(miniUrl)) {
                shareInfo.setMiniProgramPath(String.format(Locale.CHINA, "%s", miniUrl));
                shareInfo.setShareType(5);

                String environment = AppConfig2.env;
                if (!TextUtils.isEmpty(environment) && !environment.equalsIgnoreCase("offline")) {
                    shareInfo.setMiniProgramType(0);
                } else {
                    shareInfo.setMiniProgramType(2);
                }
            }
            AppUtils.showShareSheet(this, getCurrentFocus(), shareInfo);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // The fragment handles return and close only while it is added; otherwise the activity
        // just finishes. Share does nothing when no fragment is added.
        if (v.getId() == R.id.iv_h5_return) {
            if (fragment != null && fragment.isAdded()) {
                fragment.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.iv_h5_close) {
            if (fragment != null && fragment.isAdded()) {
                fragment.closeActivity();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.iv_h5_list) {
            if (fragment != null && fragment.isAdded()) {
                fragment.callH5Share();
            }
        }
    }
}
