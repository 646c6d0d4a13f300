/*
 * Starts the base share flow through a static launcher that packs share info and type into the
 * intent, forwards activity results to the shared handler, and releases that handler on destroy.
 */
package com.belrario.mobile.share.ui;

import android.app.Activity;
import android.content.Intent;

import com.belrario.mobile.share.model.ShareInfo;

public class ImAssistActivity extends BaseAssistActivity {

    public static void launch(Activity activity, ShareInfo shareInfo, int type) {
        Intent intent = new Intent(activity, ImAssistActivity.class);
        intent.putExtra("shareInfo", shareInfo);
        intent.putExtra("shareType", type);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing this as the callback lets the handler end the activity through onSuccess, onFail
        // or onCancel.
        shareHandler.handleActivityResult(this, requestCode, resultCode, data, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseHandler();
    }
}
