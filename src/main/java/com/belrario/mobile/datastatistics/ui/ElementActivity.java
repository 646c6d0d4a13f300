/*
 * Lets the user define a tracked metric for either one captured UI element or a whole page, shows
 * its preview image and a chart of past counts, and saves the definition to the server. onCreate
 * reads the mode, worker id and token from the intent and the captured entity from ViewInfoData,
 * then initView binds the views and calls init, which fills the labels, resolves appid, sets the
 * image and builds the chart WebView. The WebView exposes this activity to JavaScript as "Jin";
 * jsNewData queries counts with the current field and checkbox values, and getChartsData pushes
 * them into the page through setData. Saving runs in a fixed order: onClick validates the form,
 * CollectViewInfoTask writes the image to disk off the UI thread, its onPostExecute uploads the
 * file, and saveData posts the metric with the uploaded path. pageType, appid, viewInfoEntity and
 * the checkbox states are shared by the chart query and the save request.
 */
package com.belrario.mobile.datastatistics.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.DSManager;
import com.belrario.mobile.datastatistics.GlobalRequest;
import com.belrario.mobile.datastatistics.entity.AppMarqueeMetricsData;
import com.belrario.mobile.datastatistics.entity.MyChartsBean;
import com.belrario.mobile.datastatistics.marquee.ViewInfoEntity;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.mobile.datastatistics.utils.FileUtil;
import com.belrario.mobile.datastatistics.utils.UploadUtils;
import com.belrario.mobile.datastatistics.utils.ViewInfoData;
import com.ralravik.trackingstatistics.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the back button and the save button; the other views get their
 * own anonymous listeners in initView.
 */
public class ElementActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView back;
    public TextView title;
    public TextView tvIndicatorsTitle;
    public EditText editIndicatorsName;
    public TextView tvPageName;
    public ConstraintLayout rlCbTextLayout;
    public ConstraintLayout rlCbLocationLayout;
    public CheckBox cbText;
    public TextView tvText;
    public CheckBox cbLocation;
    public TextView tvLocation;
    public TableLayout tlPageInfo;
    public TextView tvLabelPage;
    public TextView tvLabelEid;
    public TextView tvLabelIndex;
    public TextView tvLabelObj;
    public ImageView imPageElement;
    public TextView tvPageElement;
    public RelativeLayout rlChartLayout;
    public TextView tvData;
    public TextView tvSave;
    /**
     * Created in initChart rather than inflated, and set to null in onDestroy, so code that runs
     * late must check it for null.
     */
    public WebView mViewEChat;
    public TextView tvCharts;
    public LinearLayout llChartType;
    public ViewInfoEntity viewInfoEntity;
    /**
     * Created on the first save click and reused on later saves; every save outcome dismisses it.
     */
    public StaticLoadingDialog staticLoadingDialog;
    public AppMarqueeMetricsData metricsData;
    /**
     * workerId and token come from the launching intent, may be null, and are sent as empty
     * strings in that case.
     */
    public String workerId;
    public String token;
    /**
     * Numeric app id resolved in init from the configured app id; used as indexModelId in both the
     * chart query and the save request.
     */
    public String appid;
    /**
     * 1: 元素
     * 2: 页面
     */
    public int pageType = 1;

    /**
     * 初始化视图
     */
    private void initView() {
        // In element mode this method reads viewInfoEntity.position and obj before init's null
        // check, so a captured entity must already be set.
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tvIndicatorsTitle = findViewById(R.id.tv_indicators_title);
        tvIndicatorsTitle.getPaint().setFakeBoldText(true);
        editIndicatorsName = findViewById(R.id.edit_indicators_name);
        tvPageName = findViewById(R.id.tv_page_name);
        tvPageName.getPaint().setFakeBoldText(true);
        rlCbTextLayout = findViewById(R.id.cl_cb_text);
        rlCbLocationLayout = findViewById(R.id.cl_cb_location);
        cbText = findViewById(R.id.cb_text);
        tvText = findViewById(R.id.tv_text);
        tvText.getPaint().setFakeBoldText(true);
        cbLocation = findViewById(R.id.cb_location);
        tvLocation = findViewById(R.id.tv_location);
        tvLocation.getPaint().setFakeBoldText(true);
        tlPageInfo = findViewById(R.id.tl_page_info);
        tvLabelPage = findViewById(R.id.tv_label_page);
        tvLabelEid = findViewById(R.id.tv_label_eid);
        tvLabelIndex = findViewById(R.id.tv_label_index);
        tvLabelObj = findViewById(R.id.tv_label_obj);
        imPageElement = findViewById(R.id.im_page_element);
        tvPageElement = findViewById(R.id.tv_page_element);
        tvPageElement.getPaint().setFakeBoldText(true);
        rlChartLayout = findViewById(R.id.chart_view);
        tvData = findViewById(R.id.tv_data);
        tvData.getPaint().setFakeBoldText(true);
        tvSave = findViewById(R.id.tv_save);
        tvCharts = findViewById(R.id.tv_charts);
        llChartType = findViewById(R.id.chart_type_layout);
        back.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        // In page mode the text, position and element detail rows stay hidden, and only the title,
        // prefix and chart label change.
        if (pageType == 2) { //页面统计，下面一堆都不需要显示
            title.setText("定义页面");
            rlCbTextLayout.setVisibility(View.GONE);
            rlCbLocationLayout.setVisibility(View.GONE);
            tlPageInfo.setVisibility(View.GONE);
            tvIndicatorsTitle.setText("A-");
            tvCharts.setText("浏览（次）");
        } else {
            // Each checkbox row is shown only when its data exists, and starts checked, so both
            // criteria are on by default.
            if (viewInfoEntity.position == null || viewInfoEntity.position.size() == 0) {
                rlCbLocationLayout.setVisibility(View.GONE);
            } else {
                cbLocation.setChecked(true);
            }
            if (TextUtils.isEmpty(viewInfoEntity.obj)) {
                rlCbTextLayout.setVisibility(View.GONE);
            } else {
                cbText.setChecked(true);
            }
            title.setText("定义元素");
            tvIndicatorsTitle.setText("A-");
            tvCharts.setText("点击（次）");
        }
        // These listeners are attached after the initial setChecked calls, so those calls do not
        // fire them; mViewEChat is still null at this point and is only created by init below.
        cbText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DSAgent.onClickView(compoundButton);
                // Reloads the chart page whenever a criterion is toggled, because jsNewData reads
                // both checkbox states when it builds the query.
                mViewEChat.reload();
            }
        });
        cbLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DSAgent.onClickView(compoundButton);
                mViewEChat.reload();
            }
        });
        // Tapping the label flips its checkbox, which in turn fires the checkbox listener above
        // and reloads the chart.
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                cbText.setChecked(!cbText.isChecked());
            }
        });
        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                cbLocation.setChecked(!cbLocation.isChecked());
            }
        });
        // Must run last, after every view field has been bound, because init writes into the label
        // views and initChart adds the WebView to rlChartLayout.
        init();
    }

    @SuppressLint("JavascriptInterface")
    private void initChart() {
        // The WebView is sized to full width and wrap-content height, then placed into
        // rlChartLayout, the chart container.
        mViewEChat = new WebView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mViewEChat.clearHistory();
        mViewEChat.clearFormData();

        mViewEChat.setLayoutParams(params);
        mViewEChat.clearCache(true);
        //echarts里面雷达图给的一个默认数据文件带进来
        mViewEChat.loadUrl("file:///android_asset/statisshakeUserInfoRadar.html");
        WebSettings webSettings = mViewEChat.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);// 可任意比例缩放
        webSettings.setSupportZoom(true);
        // Makes this activity's @JavascriptInterface methods, here jsNewData, callable from the
        // page's JavaScript under the name "Jin".
        mViewEChat.addJavascriptInterface(this, "Jin");

        // If the container is missing the WebView is still created but not shown; getChartsData
        // adds it again once there is data.
        if (rlChartLayout != null) {
            rlChartLayout.addView(mViewEChat);
        }

    }

    private void init() {
        if (viewInfoEntity == null) {
            return;
        }
        tvPageName.setText(viewInfoEntity.page);
        tvLabelPage.setText(viewInfoEntity.page);
        // The element-only labels are filled only in mode 1; in page mode they stay empty, and so
        // the save request sends an empty position.
        if (pageType == 1) {
            tvLabelEid.setText(viewInfoEntity.path);
            if (viewInfoEntity.position != null && viewInfoEntity.position.size() != 0) {
                // Shows the last entry of the position list; for a list of three entries, the
                // third is shown. The text of this label is later sent as the position parameter.
                tvLabelIndex.setText(viewInfoEntity.position.get(viewInfoEntity.position.size() - 1));
            }
            tvLabelObj.setText(viewInfoEntity.obj);
            // Pre-fills the metric name with the element's text, so the required-name check in
            // onClick passes unless the user clears it.
            editIndicatorsName.setText(viewInfoEntity.obj);
        }
        // Maps each known app id to a fixed numeric string; any other id falls back to "4", the
        // same value as APP002.
        switch (DSManager.getInstance().getAppConfig().mAppID) {
            case APP001:
                appid = "1";
                break;
            case APP002:
                appid = "4";
                break;
            case APP003:
                appid = "5";
                break;
            case APP004:
                appid = "6";
                break;
            case APP005:
                appid = "7";
                break;
            case APP006:
                appid = "8";
                break;
            default:
                appid = "4";
                break;
        }
        initImage();
        initChart();
    }

    private void initImage() {
        if (viewInfoEntity != null) {
            // screenshotUri and viewUri are Bitmaps, not URIs; page mode previews the full
            // screenshot and element mode previews the element image.
            Bitmap imageBitmap = pageType == 2 ? viewInfoEntity.screenshotUri : viewInfoEntity.viewUri;
            try {
                imPageElement.setImageBitmap(imageBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_element);
        // Defaults to element mode (1) when the intent carries no pageType.
        pageType = getIntent().getIntExtra("pageType", 1);
        workerId = getIntent().getStringExtra("workerId");
        token = getIntent().getStringExtra("token");
        // The entity is taken from ViewInfoData instead of the intent, so it must be stored there
        // before this activity starts.
        viewInfoEntity = ViewInfoData.getViewInfoEntity();
        initView();
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_save) {
            // 判断必填项
            if (TextUtils.isEmpty(editIndicatorsName.getText().toString())) {
                Toast.makeText(this, "请输入指标名称", Toast.LENGTH_SHORT).show();
                return;
            }
            // 显示加载框
            if (staticLoadingDialog == null) {
                staticLoadingDialog = new StaticLoadingDialog(this);
            }
            staticLoadingDialog.show();

            // 获取缩略图
            Bitmap image = pageType == 2 ? viewInfoEntity.screenshotUri : viewInfoEntity.uploadUri;
            // Writing the bitmap to disk runs in doInBackground; the upload and save then continue
            // from onPostExecute on the UI thread.
            new CollectViewInfoTask(this).execute(image);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mViewEChat != null) {
            // Clears the page, detaches the WebView from its parent and removes the "Jin"
            // interface before destroy; nulling the field makes getChartsData's null check stop
            // any late chart response.
            mViewEChat.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mViewEChat.clearHistory();
            if (((ViewGroup) mViewEChat.getParent()) != null) {
                ((ViewGroup) mViewEChat.getParent()).removeView(mViewEChat);
            }
            mViewEChat.removeJavascriptInterface("Jin");
            mViewEChat.destroy();
            mViewEChat = null;
        }
    }


    private void saveData(Map<String, String> map, String path) {
        // path is the location returned by the upload, sent as imgPath together with the
        // parameters built in onPostExecute.
        map.put("imgPath", path);
        String url = Common.getBaseApi() + "analysis/marquee/saveAppMarqueeMetrics";
        // The parameters are built into the URL by Common.createUrlFromParams and sent as a POST
        // through the shared GlobalRequest queue.
        GlobalRequest.getInstance(DSManager.mContext).addToRequestQueue(new StringRequest(Request.Method.POST, Common.createUrlFromParams(url, map), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed on every response, before parsing, so it closes whatever
                // the outcome.
                if (staticLoadingDialog != null) {
                    staticLoadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(response)) {
                    JSONObject json = JSON.parseObject(response);
                    // The server reports its result in the success flag; on failure errorInfo is
                    // shown if present, otherwise a generic save-failed message.
                    boolean success = json.getBoolean("success");
                    String errorInfo = json.getString("errorInfo");
                    if (success) {
                        Toast.makeText(ElementActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        // Closes the screen only after a confirmed save; on any failure the user
                        // stays and can retry.
                        finish();
                    } else {
                        if (TextUtils.isEmpty(errorInfo)) {
                            Toast.makeText(ElementActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ElementActivity.this, errorInfo, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // An empty response body is treated as a parameter error.
                    Toast.makeText(ElementActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (staticLoadingDialog != null) {
                    staticLoadingDialog.dismiss();
                }
                Toast.makeText(ElementActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        }));
    }


    /**
     * An inner class, so onPostExecute reads the activity's fields and views at the moment it
     * runs, not as they were when Save was pressed.
     */
    public class CollectViewInfoTask extends AsyncTask<Bitmap, Void, Uri> {

        public final Activity activity;

        public CollectViewInfoTask(@NonNull Activity activity) {
            this.activity = activity;
        }

        @Override
        public Uri doInBackground(Bitmap... bitmaps) {
            // Returns a null Uri when no screenshot directory is available; onPostExecute then
            // goes through saveFailed if no file path can be resolved.
            String saveImageDirectory = Common.getScreenshotDirectoryRoot(activity);
            if (saveImageDirectory == null) {
                return null;
            }
            new ViewInfoEntity();
            File targetDirectory = new File(saveImageDirectory);
            if (targetDirectory.exists()) {
                // Deletes the directory's files first, so after this step it holds only the image
                // about to be written.
                for (File file : targetDirectory.listFiles()) {
                    file.delete();
                }
            }
            // Only the first bitmap passed to execute is used; a missing or null bitmap yields a
            // null Uri.
            Bitmap bitmap = bitmaps != null && bitmaps.length != 0 ? bitmaps[0] : null;
            if (bitmap != null) {
                File file = FileUtil.writeBitmapToDirectory(bitmap, targetDirectory);
                return Uri.fromFile(file);
            }
            return null;
        }

        @Override
        public void onPostExecute(Uri uploadUri) {
            super.onPostExecute(uploadUri);
            Map<String, String> map = new HashMap<>();
            // Builds the save parameters; indexPlatform and operation are fixed values, and
            // marIndexType follows pageType (2 for a page, 1 for an element).
            map.put("indexModelId", appid);
            map.put("indexPlatform", "4");
            if (pageType == 2) {
                map.put("marIndexType", "2");
            } else {
                map.put("marIndexType", "1");
            }
            // The name is the prefix plus the user's text; with the prefix "A-" and the input
            // "Buy", indexName is "A-Buy".
            map.put("indexName", tvIndicatorsTitle.getText().toString() + editIndicatorsName.getText().toString()); // 指标名称
            map.put("operation", "0");
            // Null or empty values are sent as empty strings, so every key is always present in
            // the request.
            map.put("pid", TextUtils.isEmpty(viewInfoEntity.page) ? "" : viewInfoEntity.page);
            map.put("eid", TextUtils.isEmpty(viewInfoEntity.path) ? "" : viewInfoEntity.path);
            map.put("position", TextUtils.isEmpty(tvLabelIndex.getText().toString()) ? "" : tvLabelIndex.getText().toString());
            map.put("obj", TextUtils.isEmpty(viewInfoEntity.obj) ? "" : viewInfoEntity.obj);
            // The checkbox states are read here, at upload time; "1" means the criterion is used
            // and "0" means it is ignored.
            map.put("enableText", cbText.isChecked() ? "1" : "0");
            map.put("enablePosition", cbLocation.isChecked() ? "1" : "0");
            map.put("createWorkerId", TextUtils.isEmpty(workerId) ? "" : workerId);
            map.put("token", TextUtils.isEmpty(token) ? "" : token);

            try {
                // If no path is resolved, or resolving it throws, the save ends through
                // saveFailed, which also closes the dialog.
                String filePath = FileUtil.getFilePath(ElementActivity.this, uploadUri);
                if (!TextUtils.isEmpty(filePath)) {
                    UploadUtils.getUploadUrl(ElementActivity.this, new File(filePath), null, new UploadUtils.UploadListener() {
                        @Override
                        public void complete(File file, String path) {
                            // A successful upload hands its returned path on to saveData, which
                            // then posts the metric; the map is captured by this callback.
                            saveData(map, path);
                        }

                        @Override
                        public void error() {
                            // error, serverError and noToken each show their own message and close
                            // the dialog, ending the save without posting the metric.
                            Toast.makeText(ElementActivity.this, "服务错误", Toast.LENGTH_SHORT).show();
                            if (staticLoadingDialog != null) {
                                staticLoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void serverError() {
                            Toast.makeText(ElementActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            if (staticLoadingDialog != null) {
                                staticLoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void noToken() {
                            Toast.makeText(ElementActivity.this, "获取token失败", Toast.LENGTH_SHORT).show();
                            if (staticLoadingDialog != null) {
                                staticLoadingDialog.dismiss();
                            }
                        }
                    });
                } else {
                    saveFailed();
                }
            } catch (Exception e) {
                e.printStackTrace();
                saveFailed();
            }
        }

        /**
         * The shared ending for local failures before any upload starts: it closes the dialog and
         * shows a save-failed message.
         */
        private void saveFailed() {
            if (staticLoadingDialog != null) {
                staticLoadingDialog.dismiss();
            }
            Toast.makeText(ElementActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called from the page's JavaScript on a WebView thread, so the work is posted to the UI
     * thread before it reads the views and checkboxes.
     */
    @JavascriptInterface
    public void jsNewData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new bean is made on each call, so series and axis data from an earlier call
                // are never carried over.
                MyChartsBean myChartsBean = new MyChartsBean();
                String url = Common.getBaseApi() + "analysis/data/queryAppMarqueeMetricsData";
                Map<String, String> map = new HashMap<>();
                map.put("indexModelId", appid);
                map.put("indexPlatform", "4");
                // A page query sends only pid plus the common keys; an element query also sends
                // eid, position, obj and the two checkbox flags, matching the save parameters.
                if (pageType == 2) {
                    map.put("marIndexType", "2");
                    // seriesName is the label the chart shows for the series, and it matches the
                    // tvCharts text set in initView.
                    myChartsBean.seriesName = "浏览（次）";
                } else {
                    map.put("marIndexType", "1");
                    map.put("eid", TextUtils.isEmpty(viewInfoEntity.path) ? "" : viewInfoEntity.path);
                    map.put("position", TextUtils.isEmpty(tvLabelIndex.getText().toString()) ? "" : tvLabelIndex.getText().toString());
                    map.put("obj", TextUtils.isEmpty(viewInfoEntity.obj) ? "" : viewInfoEntity.obj);
                    map.put("enableText", cbText.isChecked() ? "1" : "0");
                    map.put("enablePosition", cbLocation.isChecked() ? "1" : "0");
                    myChartsBean.seriesName = "点击（次）";
                }
                map.put("pid", TextUtils.isEmpty(viewInfoEntity.page) ? "" : viewInfoEntity.page);
                getChartsData(url, map, myChartsBean);
            }
        });
    }


    private void getChartsData(String url, Map<String, String> param, MyChartsBean bean) {
        GlobalRequest.getInstance(DSManager.mContext).addToRequestQueue(new StringRequest(Request.Method.POST, Common.createUrlFromParams(url, param), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // A null parse result is ignored silently; a response that parses but is not
                    // successful, or has no data, shows a parameter-error message.
                    metricsData = JSON.parseObject(response, AppMarqueeMetricsData.class);
                    if (metricsData != null) {
                        if (metricsData.getSuccess() && metricsData.getData() != null) {
                            List<AppMarqueeMetricsData.MarqueeMetricsData.ChartsData> list = metricsData.getData().getList();
                            List<Integer> chartsSeriesDataList = new ArrayList<>();
                            List<String> chartsXAxisList = new ArrayList<>();
                            // Keeps only rows whose DAY and PV values are both non-empty; PV must
                            // be an integer string for Integer.valueOf. For example, rows (d1,
                            // "12") and (d2, "") give seriesData [12] and xAxisData [d1].
                            for (AppMarqueeMetricsData.MarqueeMetricsData.ChartsData chartsData : list) {
                                AppMarqueeMetricsData.MarqueeMetricsData.ChartsData.ChartsValueData day = chartsData.getDAY();
                                AppMarqueeMetricsData.MarqueeMetricsData.ChartsData.ChartsValueData pv = chartsData.getPV();
                                if (day != null && pv != null && !TextUtils.isEmpty(day.getValue()) && !TextUtils.isEmpty(pv.getValue())) {
                                    chartsSeriesDataList.add(Integer.valueOf(pv.getValue()));
                                    chartsXAxisList.add(day.getValue());
                                }
                            }
                            // Both lists grow together one row at a time, so each series value
                            // lines up with its x-axis label.
                            bean.seriesData.addAll(chartsSeriesDataList);
                            bean.xAxisData.addAll(chartsXAxisList);
                            // 判断下是否展示图表
                            if (chartsSeriesDataList.size() > 0 && chartsXAxisList.size() > 0) {
                                // The activity may already be destroyed when the response arrives;
                                // in that case the chart is not drawn.
                                if (mViewEChat == null) {
                                    return;
                                }
                                // Puts the WebView back in the container, replacing a no-data view
                                // that an earlier empty response may have added.
                                rlChartLayout.removeAllViews();
                                rlChartLayout.addView(mViewEChat);
                                llChartType.setVisibility(View.VISIBLE);
                                // Passes the bean to the page's setData function as a JSON
                                // literal.
                                mViewEChat.loadUrl("javascript:setData(" + JSON.toJSONString(bean) + ")");
                            } else {
                                View noDataView = LayoutInflater.from(DSManager.mContext).inflate(R.layout.nodata_view, null);
                                if (rlChartLayout != null) {
                                    rlChartLayout.removeAllViews();
                                    llChartType.setVisibility(View.GONE);
                                    // The no-data placeholder is added at full width and a fixed
                                    // height of 386 pixels, and the chart type row is hidden.
                                    rlChartLayout.addView(noDataView, ViewGroup.LayoutParams.MATCH_PARENT, 386);
                                }
                            }
                        } else {
                            Toast.makeText(ElementActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(ElementActivity.this, "参数错误", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ElementActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        }));
    }
}
