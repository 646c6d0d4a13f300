/*
 * Serves as the base for helper share activities. On creation it reads the share type from the
 * launching intent, takes the current handler from the ShareManager singleton, and runs init,
 * prepare and start on it, passing this activity as both context and callback. Every callback sets
 * finished and closes the activity. When no handler is available, a short failure toast is shown
 * and the activity ends at once.
 */
package com.belrario.mobile.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.belrario.mobile.share.model.ShareInfo;

import unnamed.ShareBase;
import unnamed.ShareCallback;
import unnamed.ShareManager;

public class BaseAssistActivity extends Activity implements ShareCallback {
    public ShareBase shareHandler;
    public int shareType;
    /**
     * Set by each result callback just before finish(), so subclasses can tell a delivered result
     * apart from a close without one.
     */
    public boolean finished = false;

    @Override
    public void onSuccess(String msg) {
        finished = true;
        finish();
    }

    @Override
    public void onFail(String msg) {
        finished = true;
        finish();
    }

    @Override
    public void onCancel(String msg) {
        finished = true;
        finish();
    }

    public void initShareInfo() {
        Intent intent = getIntent();
        ShareInfo shareInfo = intent.getParcelableExtra("shareInfo");
        shareType = intent.getIntExtra("shareType", 0);
    }

    public void releaseHandler() {
        if (shareHandler != null) shareHandler.release();
    }

    @Override
    public void finish() {
        super.finish();
        // Passing zero for both animations turns off the exit transition, matching the launchers,
        // which also pass 0, 0 when starting.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initShareInfo();
        // The handler comes from the singleton, not the intent; a null result takes the else
        // branch.
        shareHandler = ShareManager.getInstance().getShareHandler();
        if (shareHandler != null) {
            shareHandler.init(this, this);
            shareHandler.prepare();
            shareHandler.start();
        } else {
            Toast.makeText(this, "调用失败请重试！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler.handleNewIntent(this, intent);
    }
}
