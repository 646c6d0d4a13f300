/*
 * Builds and sends signed POST requests through OkHttpUtils and supplies the common headers they
 * carry. Each request sorts its parameters and hashes the client UUID, raw url, a timestamp and
 * the lowercased key/value pairs twice with MD5 into clientSign. That value is sent beside
 * clientId and the same timestamp on top of getJJSHeaders. Caller headers are merged last, and the
 * reply is delivered to either a CommonResultCallback or a StringCallback. encodeHeadInfo escapes
 * text so it can travel in a header.
 */
package com.ralravik.common.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.InfoSharedPref;
import com.belrario.mobile.datastatistics.utils.MD5;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.okhttp.OkHttpUtils;
import com.ralravik.common.okhttp.callback.StringCallback;
import com.ralravik.common.utils.UserInfoUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class Util {
    public final static int POST=1;
    public final static int GET=2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface httpType {}
    //将请求的参数用key=value&key2=value2类型连接
    public static String conectParams(Map<String,String> params){
        // Joins entries as key=value pairs separated by '&', in the map's own iteration order,
        // then drops the trailing '&'. A null map gives "". An empty map also gives "", because
        // deleteCharAt(-1) throws and the catch returns "".
        try{
            StringBuilder url =new StringBuilder();
            if (params != null) {
                String key,value;
                for (Iterator iterator = params.keySet().iterator(); iterator.hasNext(); url.append(key).append("=").append(value).append("&")) {
                    key = (String)iterator.next();
                    value = (String)params.get(key);
                }
                url.deleteCharAt(url.toString().lastIndexOf("&"));
            }
            return url.toString();
        }catch (Exception e){
            return "";
        }
    }


    /**
     * Starts from DSAgent's common headers and adds mobile and userId only while a user is logged
     * in. request() builds on this map and adds the signature fields itself.
     */
    public static Map<String, String> getJJSHeaders(){
        Context mContext=BaseApplication.getInstance().getApplicationContext();
        Map<String,String> header = new HashMap<String,String>();
        header.putAll(DSAgent.getCommonHeaders());
        //添加userId和mobile
        if(UserInfoUtil.isLogin(mContext)){
            header.put("mobile", UserInfoUtil.getPhone(mContext));
            header.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
        }
        return header;
    }
    //获取http请求的header
    public static Map<String, String> getHeaders(){
        // Same as getJJSHeaders, but a logged-in user also gets clientId, a timestamp and a
        // clientSign entry. No signature is computed here, so the clientSign value is an empty
        // string.
        Context mContext=BaseApplication.getInstance().getApplicationContext();
        Map<String,String> header = new HashMap<String,String>();
        header.putAll(DSAgent.getCommonHeaders());
        //添加userId和mobile
        if(UserInfoUtil.isLogin(mContext)){
            header.put("mobile", UserInfoUtil.getPhone(mContext));
            header.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
            header.put("clientId", InfoSharedPref.getUUID());
            header.put("clientSign", "");
            header.put("timestamp", String.valueOf(System.currentTimeMillis()));
        }
        return header;
    }


    public static void request(String url, Map<String, String> params, CommonResultCallback callback) {
        request(url, params, null, callback);
    }
    /**
     * Relative url is resolved by Api.getCommonURL. The raw url, not the resolved one, enters the
     * signature and serves as the request tag.
     */
    public static void request(String url, Map<String, String> params, Map<String, String> header, CommonResultCallback callback) {
        String tmp = com.ralravik.common.http.Api.getCommonURL(url);
        String timestamp = String.valueOf(System.currentTimeMillis());
        StringBuilder encodeParams = new StringBuilder().append(InfoSharedPref.getUUID()).append(url).append(timestamp);
        StringBuilder p = new StringBuilder();
        if (params != null && params.size() > 0) {
            // Orders keys char by char, case-sensitively. "B" sorts before "a" because 66 < 97.
            // "abc" sorts after "ab" because the loop runs past obj2's end and returns 1. When
            // obj1 is a prefix, such as "ab" against "abc", the loop ends and the final compareTo
            // returns a negative value.
            Map<String, String> params_tmp = new TreeMap<String, String>(new Comparator<String>() {
                public int compare(String obj1, String obj2) {
                    // 升序排列
                    for (int j = 0; j < obj1.length(); j++) {
                        if (j > obj2.length() - 1) {
                            return 1;
                        } else if (obj1.charAt(j) == obj2.charAt(j)) {
                            continue;
                        } else {
                            if (obj1.charAt(j) < obj2.charAt(j)) {
                                return -1;
                            } else {
                                return 1;
                            }
                        }
                    }
                    return obj1.toLowerCase().compareTo(obj2.toLowerCase());
                }
            });
            params_tmp.putAll(params);
            StringBuilder params_encodeStr = new StringBuilder(20);
            for (String key : params_tmp.keySet()) {
                // Keys named token in any case, and empty keys, stay out of the signature but are
                // still posted. With {b:"X", a:"1", token:"t"} the signed tail is "a1bx".
                if (key.equalsIgnoreCase("token") || TextUtils.isEmpty(key)) continue;
                if (!TextUtils.isEmpty(params_tmp.get(key))) {
                    params_encodeStr.append(key.toLowerCase()).append(((String)params_tmp.get(key)).toLowerCase());
                } else {
                    params_encodeStr.append(key.toLowerCase()).append("");
                }
            }
            p.append(params_encodeStr.toString());
        }
        // A null map is replaced so params() below always receives a map, even though nothing was
        // signed.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        encodeParams.append(p);
        // Signature is MD5(MD5(uuid + url + timestamp + tail)), and the timestamp must be the same
        // one sent in the header, or the two would disagree.
        String clientSign = MD5.encode32(MD5.encode32(encodeParams.toString()));
        Map<String, String> header_tmp = getJJSHeaders();
        header_tmp.put("clientId", InfoSharedPref.getUUID());
        header_tmp.put("clientSign", clientSign);
        header_tmp.put("timestamp", timestamp);

        // Caller headers are applied after the signature fields, so a caller entry named clientId,
        // clientSign or timestamp overrides the computed one.
        if (header != null && header.size() > 0) {
            header_tmp.putAll(header);
        }
        // The 10-second connect timeout is set on the shared OkHttpUtils instance before every
        // send.
        OkHttpUtils.getInstance().setConnectTimeout(10, TimeUnit.SECONDS);
        OkHttpUtils.post().url(tmp).tag(url).params(params).headers(header_tmp).build().execute(callback);
        Log.w("http", "---" + tmp + " ********** ");
    }


    /**
     * Same signing flow as the method above, but for a StringCallback, and a url that already
     * starts with "http" is used as is. The signature still uses the url exactly as passed.
     */
    public static void request(String url, Map<String, String> params, Map<String, String> header, final StringCallback callback) {
        String tmp = "";
        if(!TextUtils.isEmpty(url)&&url.startsWith("http")){
            tmp=url;
        }else {
            tmp = com.ralravik.common.http.Api.getCommonURL(url);
        }
        String timestamp = String.valueOf(System.currentTimeMillis());
        StringBuilder encodeParams = new StringBuilder().append(InfoSharedPref.getUUID()).append(url).append(timestamp);
        StringBuilder p = new StringBuilder();
        if (params != null && params.size() > 0) {
            Map<String, String> params_tmp = new TreeMap<String, String>(new Comparator<String>() {
                public int compare(String obj1, String obj2) {
                    // 升序排列
                    for (int j = 0; j < obj1.length(); j++) {
                        if (j > obj2.length() - 1) {
                            return 1;
                        } else if (obj1.charAt(j) == obj2.charAt(j)) {
                            continue;
                        } else {
                            if (obj1.charAt(j) < obj2.charAt(j)) {
                                return -1;
                            } else {
                                return 1;
                            }
                        }
                    }
                    return obj1.toLowerCase().compareTo(obj2.toLowerCase());
                }
            });
            // Rewrites every value in the caller's own map through String.valueOf, so a null value
            // becomes the text "null" both in the posted params and in the signature.
            for(String key : params.keySet()){
                if(!TextUtils.isEmpty(key)){
                    params.put(key, String.valueOf(params.get(key)));
                }
            }

            params_tmp.putAll(params);
            StringBuilder params_encodeStr = new StringBuilder(20);
            for (String key : params_tmp.keySet()) {
                if (key.equalsIgnoreCase("token") || TextUtils.isEmpty(key)) continue;
                String paramTmp = String.valueOf(params_tmp.get(key));
                if (!TextUtils.isEmpty(paramTmp)) {
                    params_encodeStr.append(key.toLowerCase()).append((String)paramTmp.toLowerCase());
                } else {
                    params_encodeStr.append(key.toLowerCase()).append("");
                }
            }
            p.append(params_encodeStr.toString());
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        encodeParams.append(p);
        String clientSign = MD5.encode32(MD5.encode32(encodeParams.toString()));
        Map<String, String> header_tmp = getJJSHeaders();
        header_tmp.put("clientId", InfoSharedPref.getUUID());
        header_tmp.put("clientSign", clientSign);
        header_tmp.put("timestamp", timestamp);

        if (header != null && header.size() > 0) {
            header_tmp.putAll(header);
        }
        OkHttpUtils.getInstance().setConnectTimeout(10, TimeUnit.SECONDS);
        OkHttpUtils.post().url(tmp).tag(url).params(params).headers(header_tmp).build().execute(callback);
    }




    /**
     * 将控制字符及非ASCII字符转成\\uXXXX形式，其余可打印ASCII字符原样保留，
     * 使结果可放入http请求header中
     */

    public static String encodeHeadInfo(String headInfo) {

        StringBuffer sb = new StringBuffer();
        int size = headInfo.length();
        for (int i = 0; i < size; i++) {

            char ch = headInfo.charAt(i);
            if (ch > 31 && ch < 127)
                sb.append(ch);
            else {
                String str = String.format("\\u%04x", (int) ch);
                sb.append(str);
            }
        }
        return sb.toString();
    }
}
