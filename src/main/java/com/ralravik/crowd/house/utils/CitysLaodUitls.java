/*
 * Keeps a local database table of cities filled and refreshed. loadLocaData starts a background
 * task; if the table is empty, it reads the bundled citys.txt asset. Back on the main thread, that
 * text is parsed and inserted, the picker is initialised and a server fetch follows. When the
 * table already has rows, the picker is initialised in the background and the server fetch runs
 * only if the stored day differs from today. Each server reply that parses replaces the whole
 * table.
 */
package com.ralravik.crowd.house.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.CityBeanDao;
import com.ralravik.common.entity.CityBean;
import com.ralravik.common.entity.HttpRes;
import com.ralravik.common.okhttp.callback.FastJsonCallback;
import com.ralravik.common.okhttp.util.NetworkTask;
import com.ralravik.common.utils.CityPickerBottomSheet;
import com.ralravik.common.utils.HostManager;
import com.ralravik.common.utils.TimeUtil;
import com.ralravik.crowd.base.JJSApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;

import unnamed.CacheStore2;

public class CitysLaodUitls {
    private static CitysLaodUitls citysLaodUitls;
    /**
     * Set by loadLocaData and read only by the elapsed-time log in cityToDb.
     */
    private long startTime;

    public static CitysLaodUitls getInstance() {
        if (citysLaodUitls == null) {
            citysLaodUitls = new CitysLaodUitls();
        }
        return citysLaodUitls;
    }

    public void loadLocaData() {
        startTime = System.currentTimeMillis();
        new CitysLoadTask().execute();
    }

    private void hasLoadCity() {
        String  lastTime = CacheStore2.create(JJSApplication.getInstance()).getString("lastLoadCityTime","");
        String currentTime = TimeUtil.transferLongToDate("yyyy-MM-dd",System.currentTimeMillis());
        // Refresh the city list from the server at most once per day
        if (TextUtils.isEmpty(lastTime)||!currentTime.equals(lastTime)){
            // The day is stored before the request is sent, so today counts as done whatever the
            // reply turns out to be.
            CacheStore2.create(JJSApplication.getInstance()).putString("lastLoadCityTime",currentTime);
            loadCitys();
        }
    }

    class CitysLoadTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {
            List<CityBean> list = BaseApplication.getInstance().getDaoSession().getCityBeanDao().loadAll();
            // An empty table falls back to the asset. An asset with no text yields an empty
            // string, which onPostExecute handles like an already-filled table.
            if (list == null || list.size() == 0)
                return readAsset(JJSApplication.getInstance());
            else CityPickerBottomSheet.getInstance().initData();
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Empty means the table had rows or the asset had no text, so only the once-per-day
            // refresh runs.
            if (TextUtils.isEmpty(s)) {
                hasLoadCity();
                return;
            }
                cityToDb(s);
        }
    }

    private void cityToDb(String s){
        List<CityBean> beans = JSON.parseArray(s, CityBean.class);
        if (beans == null) return;
        BaseApplication.getInstance().getDaoSession().getCityBeanDao().insertInTx(beans);
        CityPickerBottomSheet.getInstance().initData();
        Log.d("===================tIME", "" + (System.currentTimeMillis() - startTime));
        // Called here without going through hasLoadCity, so a first fill from the asset is
        // followed by a server fetch and stores no day.
        loadCitys();
    }

    private void loadCitys(){
        String url = HostManager.getInstance().getBaseHost() + "/crowd-sourcing-api/zbcommon/cityDict";
        HashMap params = new HashMap<>();
        NetworkTask.getInstance().OkHttpNoteApi(url, "", true, new FastJsonCallback(JJSApplication.getInstance(), url, params) {
            @Override
            public void onResponse(HttpRes httpRes) {
                Log.d("====",httpRes.getData()+"");

                List<CityBean> beans = JSON.parseArray(httpRes.getData(), CityBean.class);
                if (beans == null) return;
                CityBeanDao cityBeanDao = BaseApplication.getInstance().getDaoSession().getCityBeanDao();
                // Rows are cleared before inserting so the server list replaces the asset rows
                // instead of adding to them. A null parse result returns above and leaves the
                // table untouched.
                cityBeanDao.deleteAll();
                cityBeanDao.insertInTx(beans);
            }

            @Override
            public void _onError(String msg) {

            }
        });
    }


    private String readAsset(Context context) {
        AssetManager am = context.getAssets();
        InputStream in = null;
        try {
            in = am.open("citys.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = "";
        result += readDataFromInputStream(in);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String readDataFromInputStream(InputStream inputStream) {
        BufferedInputStream bis = new BufferedInputStream(inputStream);
        // Chunks are gathered as bytes and decoded once at the end, so a UTF-8 character split
        // across a chunk boundary still decodes. For example, 50000 bytes are read as 20480, 20480
        // and 9040.
        byte[] buffer = new byte[20480];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int count = 0;
        String str1 = "";
        while (true) {
            try {
                count = bis.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (count == -1) {
                break;
            }
            bos.write(buffer, 0, count);
        }
        try {
            str1 = new String(bos.toByteArray(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str1;
    }
}
