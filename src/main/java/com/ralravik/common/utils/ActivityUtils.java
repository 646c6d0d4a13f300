/*
 * Keeps one process-wide list of weak references to activities so that groups of them can be
 * finished together. Callers add each activity when it opens and remove it when it is destroyed.
 * close, closeEx, toMainPage and finishActivity walk the list and call finish() on entries that
 * are still alive. Because the references are weak, an activity that has been garbage collected
 * leaves a null entry, and every loop skips it. getInstance is not synchronized, and the context
 * argument is never stored.
 */
package com.ralravik.common.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ActivityUtils {
    private static ActivityUtils instance;
    private ArrayList<WeakReference<Activity>> acts;

    private ActivityUtils(Context context) {
        acts = new ArrayList<>();
    }

    public static ActivityUtils getInstance(Context ctx) {
        if (instance == null) {
            instance = new ActivityUtils(ctx);
        }
        return instance;
    }

    public ArrayList<WeakReference<Activity>> getActs() {
        return acts;
    }

    public void clear() {
        acts.clear();
    }

    /**
     * 每跳转到一个新的页面则调用此方法，添加到此集合。
     */
    public void addActivity(Activity ac) {
        // A weak reference lets a finished activity be garbage collected while it is still listed;
        // adding the same activity twice creates two entries.
        acts.add(new WeakReference<Activity>(ac));
    }

    /**
     * 页面销毁时调用此方法,移除集合里面已销毁的Activity
     */
    public void removeActivity(Activity activity) {
        if (null != acts) {
            // The scan runs from the end, so if several live entries share a simple class name,
            // only the newest one is removed. Classes with the same simple name from different
            // packages also match, and cleared references are left in place.
            for (int i = acts.size() - 1; i >= 0; i--) {
                Activity next = acts.get(i).get();
                if (next != null) {
                    if (next.getClass().getSimpleName().equals((activity.getClass().getSimpleName()))) {
                        acts.remove(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 容错处理，移除非首页的Activity
     */
    public void toMainPage() {
        if (acts == null || acts.size() == 0) {
            return;
        }
        for (int i = 0; i < acts.size(); i++) {
            try {
                Activity temp = acts.get(i).get();
                if (temp != null) {
                    // An activity is kept only if its simple class name is exactly the literal
                    // MainActivity; every other live entry is finished and dropped from the list.
                    if (!"MainActivity".equals(temp.getClass().getSimpleName())) {
                        temp.finish();
                        acts.remove(i);
                        // After remove(i), the next element shifts into slot i, so stepping back
                        // keeps it from being skipped. For example, with [A, B, Main], A is
                        // removed at index 0, i becomes -1 and then 0, and B is checked next.
                        i--;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭Activity列表中除指定类名外的所有Activity
     */
    public void closeEx(String clsName) {
        if (acts != null && acts.size() != 0) {
            for (int i = 0; i < acts.size(); i++) {
                try {
                    Activity temp = acts.get(i).get();
                    if (temp != null) {
                        // Finished activities stay in the list here, unlike toMainPage, which
                        // removes them as it goes.
                        if (!clsName.equals(temp.getClass().getSimpleName())) {
                            temp.finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭Activity列表中的所有Activity
     */
    public void close() {
        if (acts != null && acts.size() != 0) {
            for (int i = 0; i < acts.size(); i++) {
                try {
                    Activity temp = acts.get(i).get();
                    if (temp != null)
                        temp.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Clearing after the loop also drops cleared references and any entries whose finish()
            // threw.
            acts.clear();
        }
    }

    public int getSize() {
        return acts.size();
    }

    public void finishActivity(Class clazz) {
        if (acts == null || acts.size() == 0) {
            return;
        }
        for (int i = 0; i < acts.size(); i++) {
            try {
                Activity temp = acts.get(i).get();
                // This compares fully qualified names, unlike the simple-name checks above; it
                // stops at the first live match and leaves that entry in the list.
                if (temp != null && temp.getClass().getName().equals(clazz.getName())) {
                    temp.finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
