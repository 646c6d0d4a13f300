/*
 * Fetches a word list over HTTP with its own OkHttpClient, keeps the raw text in a cache file
 * named from the url, and saves the trimmed, non-empty lines as a JSON array through PrivacyPrefs.
 * The callback hears only of failure: a network error, a non-success response or an IOException
 * while reading or writing calls onError, and success calls nothing. clearCache deletes the file
 * that cacheFile picks for the same url.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralravik.common.base.ui.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the sensitive-word list (a text file, one word per line) into the cache directory, then stores
 * the words where the feedback screen reads them (PrivacyPrefs.setMinganci, a JSON array).
 */
public class KeywordFilter {

    public static KeywordFilter instance;

    public final OkHttpClient client = new OkHttpClient();

    public interface Callback {
        void onError();
    }

    public static synchronized KeywordFilter getInstance() {
        if (instance == null) {
            instance = new KeywordFilter();
        }
        return instance;
    }

    public void download(final String url, final Callback callback) {
        final Context context = BaseApplication.getInstance();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.onError();
                        return;
                    }
                    // The whole body is read into memory at once, and that one text both fills the
                    // file and yields the words.
                    String text = response.body().string();
                    File file = cacheFile(url);
                    // The keyword directory is created on first use; the same url always maps to
                    // the same file, which is overwritten.
                    FileUtils.createDirs(file.getParentFile());
                    FileOutputStream output = new FileOutputStream(file);
                    try {
                        output.write(text.getBytes("UTF-8"));
                    } finally {
                        FileUtils.closeOutput(output);
                    }
                    // The words are stored only after the file write has succeeded; a failed write
                    // goes to onError and leaves the stored words as they were.
                    PrivacyPrefs.setMinganci(context, JSON.toJSONString(readWords(text)));
                } catch (IOException e) {
                    callback.onError();
                } finally {
                    // Closing the response releases it on every path, the early error return
                    // included.
                    response.close();
                }
            }
        });
    }

    /**
     * Deletes the downloaded copy of the url.
     */
    public void clearCache(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            file.delete();
        }
    }

    public File cacheFile(String url) {
        // The file sits under the cache directory in a keyword folder, with a name made by
        // Md5Utils.md5Hex from the url's bytes.
        return new File(new File(BaseApplication.getInstance().getCacheDir(), "keyword"), Md5Utils.md5Hex(url.getBytes()));
    }

    public static List<String> readWords(String text) {
        List<String> words = new ArrayList<>();
        // Lines split on LF or CRLF, each is trimmed and blank ones are dropped; the text a, CRLF,
        // two spaces, b, a space, LF, LF gives the list a, b.
        for (String line : text.split("\\r?\\n")) {
            String word = line.trim();
            if (!TextUtils.isEmpty(word)) {
                words.add(word);
            }
        }
        return words;
    }
}
