// Stand-in for the Baidu OCR SDK's OCR (not served; a cloud service that can't be reached here): no access token is ever
// granted, so initAccessTokenWithAkSk reports an OCRError to its listener on the main thread. recognizeIDCard reads the
// card's text from whoever runs the app: the system property baidu.ocr.idcard.<side> (front or back) holds that side's
// fields as a JSON object; it answers with them on the main thread, or with an OCRError when the property is unset.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OCR {
    public static OCR instance;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(final OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        fail(listener, "OCR service unavailable: no access token");
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        String fields = System.getProperty("baidu.ocr.idcard." + params.getIdCardSide());
        if (fields == null) {
            fail(listener, "OCR service unavailable: no access token");
            return;
        }
        final IDCardResult result;
        try {
            result = new IDCardResult(new JSONObject(fields));
        } catch (JSONException e) {
            fail(listener, e.getMessage());
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public void fail(final OnResultListener<?> listener, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(message));
            }
        });
    }
}
