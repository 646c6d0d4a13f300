/*
 * Keeps a dictionary table of DictBean rows in the greenDAO database filled and current, and
 * answers lookups by code. startDictLoad runs DictLoadTask on a background thread: if the table is
 * empty, the task fills it from a bundled asset file parsed with fastjson; otherwise its
 * main-thread completion step calls refreshDictIfStale. That check compares a stored day string
 * with today's, and at most once per calendar day records today and downloads a JSON list over
 * OkHttp. When that list is non-empty it replaces every row. The shared state is the single
 * instance field, the stored day value and the database table.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.DictBean;
import com.ralravik.common.db.DictBeanDao;
import com.ralravik.crowd.base.JJSApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 字典表加载
 */
public class DictRepository {

    /**
     * Set by getInstance on its first call; the field is public, so other code can read or replace
     * it directly.
     */
    public static DictRepository instance;

    /**
     * Static bridge that DictLoadTask uses to reach the instance's asset reader; it only forwards
     * to getAssetDict.
     */
    public static String readAssetDict(DictRepository repository, Context context) {
        return repository.getAssetDict(context);
    }

    /**
     * Static bridge called from DictLoadTask.onPostExecute; it only forwards to
     * refreshDictIfStale.
     */
    public static void tryRefreshDict(DictRepository repository) {
        repository.refreshDictIfStale();
    }

    /**
     * 单例获取实例
     */
    public static DictRepository getInstance() {
        if (instance == null) {
            instance = new DictRepository();
        }
        return instance;
    }

    /**
     * 根据code查询字典
     */
    public List<DictBean> queryDictByCode(String code) {
        // Starts as an empty list, so a failed query returns an empty list rather than null, just
        // as a query with no matching code does.
        List<DictBean> list = new ArrayList<>();
        try {
            DictBeanDao dictBeanDao = BaseApplication.getInstance().getDaoSession().getDictBeanDao();
            List<DictBean> dictBeans = dictBeanDao.loadAll();
            String jsonString = JSON.toJSONString(dictBeans);
            QueryBuilder<DictBean> qb = dictBeanDao.queryBuilder();
            // Equality filter on the Code column; several rows can share a code, and every one of
            // them is returned.
            list = qb.where(DictBeanDao.Properties.Code.eq(code)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 刷新字典
     */
    public final void refreshDictIfStale(){
        // 读取sp中的存储时间进行比较更新
        String load_dict_time = CacheStore2.create(JJSApplication.getInstance2()).getString("lastLoadDictTime", "");

        // Days are compared as yyyy-MM-dd strings: a stored value equal to today's string skips
        // the download, and an empty or different value triggers it.
        String currentDate = DateUtils.formatTimestamp("yyyy-MM-dd", System.currentTimeMillis());
        if (TextUtils.isEmpty(load_dict_time) || !currentDate.equals(load_dict_time)) {
            // 需要更新
            load_dict_time = currentDate;
            // The day is saved before the request starts, so a download that fails still counts as
            // today's refresh and is not tried again until the date string changes.
            CacheStore2.create(JJSApplication.getInstance2()).putString("lastLoadDictTime", load_dict_time);
            downloadDictFromServer();
        }
    }

    public final void downloadDictFromServer() {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://imgcloud.example/fangyuan-dict-source.json")
                .build();
        // enqueue runs the call on OkHttp's own threads, and the callbacks below run there as
        // well, so the database write happens off the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = response.body().string();
                    List<DictBean> dictBeans = JSON.parseArray(string, DictBean.class);
                    // A null or empty parse result returns early and leaves the existing rows
                    // untouched.
                    if (dictBeans == null || dictBeans.size() == 0) return;
                    DictBeanDao dictBeanDao = BaseApplication.getInstance().getDaoSession().getDictBeanDao();
                    // Replaces the whole table: every current row is removed, then the downloaded
                    // list is inserted in one transaction.
                    dictBeanDao.deleteAll();
                    dictBeanDao.insertInTx(dictBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * AsyncTask runs doInBackground on a worker thread and onPostExecute on the main thread, so
     * the seeding read and insert stay off the UI thread.
     */
    public void startDictLoad() {
        new DictLoadTask().execute();
    }

    /**
     * Inner, non-static class so that it can pass DictRepository.this to the static bridges. A
     * result of true means the table already had rows or the asset text was empty, and it triggers
     * the daily refresh check. A result of false means the table was just seeded from the asset,
     * and no refresh is attempted on this run.
     */
    @SuppressLint("StaticFieldLeak")
    public class DictLoadTask extends AsyncTask<String, String, Boolean> {
        @Override
        public Boolean doInBackground(String... strings) {
            DictBeanDao dictBeanDao = BaseApplication.getInstance().getDaoSession().getDictBeanDao();
            List<DictBean> list = dictBeanDao.loadAll();
            if (list == null || list.size() == 0) {
                String dictData = DictRepository.readAssetDict(DictRepository.this, JJSApplication.getInstance2());
                if (!TextUtils.isEmpty(dictData)) {
                    List<DictBean> dictBeans = JSON.parseArray(dictData, DictBean.class);
                    dictBeanDao.insertInTx(dictBeans);
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                DictRepository.tryRefreshDict(DictRepository.this);
            }
        }
    }

    /**
     * Opens the bundled dictionary asset by its fixed name and returns its whole text as decoded
     * by readStreamToString.
     */
    public final String getAssetDict(Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open("comfangyuan_dict.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        String result = "";
        result = result + readStreamToString(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads in 20 KB chunks, collects the bytes and decodes them once as UTF-8. The stream is closed here
     * through the buffered wrapper.
     */
    public final String readStreamToString(InputStream stream) {
        //创建一个BufferedInputStream
        BufferedInputStream bis = new BufferedInputStream(stream);
        //创建一个缓冲区
        byte[] buffer = new byte[20 * 1024];
        String result = "";
        //用于保存实际读取的字节数
        int hasRead = 0;
        // Bytes are collected before decoding, so a multi-byte UTF-8 character split across two 20
        // KB reads still decodes correctly.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (true) {
            try {
                hasRead = bis.read(buffer);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // read returns -1 only at end of stream; any other count, including 0, is appended as
            // it is.
            if (hasRead == -1) {
                break;
            }
            bytes.write(buffer, 0, hasRead);
        }
        try {
            // If decoding throws, result keeps its initial empty string.
            result = new String(bytes.toByteArray(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
