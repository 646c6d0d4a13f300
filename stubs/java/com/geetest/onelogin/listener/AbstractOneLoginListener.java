// Stand-in for the GeeTest OneLogin SDK's AbstractOneLoginListener (not served): receives the one-click login result as JSON.
package com.geetest.onelogin.listener;

import org.json.JSONObject;

public abstract class AbstractOneLoginListener {

    public abstract void onResult(JSONObject result);

    public void onPrivacyClick(String name, String url) {
    }
}
