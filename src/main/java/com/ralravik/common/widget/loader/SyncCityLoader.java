/*
 * Caches a list of strings and redelivers it when started, forcing a background load when nothing
 * is cached or content has changed, in the same pattern as the area and subway loader.
 */
package com.ralravik.common.widget.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;

public class SyncCityLoader extends AsyncTaskLoader<ArrayList<String>> {

    public ArrayList<String> result;
    @Override
    public void deliverResult(ArrayList<String> data) {
        result = data;
        // Data arriving while the loader is stopped is only cached for the next onStartLoading.
        if(isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    public void onStartLoading() {
        if (null != result) {
            deliverResult(result);
        }
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    public ArrayList<String> loadInBackground() {
        return null;
    }

    protected SyncCityLoader(Context context) {
        super(context);
    }
}
