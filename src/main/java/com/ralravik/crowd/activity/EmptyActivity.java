/*
 * Forwards the launching URI's isQuanXuan, workerId and token query values to WelcomeActivity in a
 * bundle, then finishes without a layout. Without URI data it sends false and two empty strings; a
 * URI missing workerId or token sends null for that key, since getQueryParameter returns null for
 * absent names.
 */
package com.ralravik.crowd.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralravik.common.base.ui.BaseActivity;

import unnamed.ActivityNavigator;

public class EmptyActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri data = getIntent().getData();
        String workerId = "";
        String token = "";
        boolean isQuanXuan = false;
        if (data != null) {
            isQuanXuan = data.getBooleanQueryParameter("isQuanXuan", false);
            workerId = data.getQueryParameter("workerId");
            token = data.getQueryParameter("token");
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("isQuanXuan", isQuanXuan);
        bundle.putString("workerId", workerId);
        bundle.putString("token", token);
        ActivityNavigator.start(this, WelcomeActivity.class, bundle);
        finish();
    }
}
