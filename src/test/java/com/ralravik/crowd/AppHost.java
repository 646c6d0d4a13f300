package com.ralravik.crowd;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.ralravik.crowd.base.JJSApplication;

import stubs.server.StandInServer;
import unnamed.AppInfoHelper;
import unnamed.UrlConfig;
import unnamed.UserPrefs;

/**
 * The host's part of starting the app, which an Android device does and Robolectric doesn't: ARouter finds its route
 * tables by scanning the APK's dex files, which Robolectric has none of, so the host lists the classes of
 * com.alibaba.android.arouter.routes on the class path into ARouter's cache, as ARouter would after its scan. Also runs
 * the stand-in backend and points the app's base-URL setting at it.
 */
public final class AppHost {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    private AppHost() {
    }

    /** Writes the route classes into ARouter's cache; call before the app's start runs ARouter.init. */
    public static void scanRoutes(Context context) throws Exception {
        Set<String> classes = new HashSet<>();
        Enumeration<URL> dirs = AppHost.class.getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            if ("jar".equals(url.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    add(classes, entries.nextElement().getName());
                }
            } else {
                File[] files = new File(url.toURI()).listFiles();
                for (File f : files == null ? new File[0] : files) {
                    add(classes, ROUTES + "/" + f.getName());
                }
            }
        }
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        SharedPreferences sp = context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE);
        sp.edit().putStringSet("ROUTER_MAP", classes).putString("LAST_VERSION_NAME", info.versionName)
                .putInt("LAST_VERSION_CODE", info.versionCode).commit();
    }

    private static void add(Set<String> classes, String name) {
        if (name.startsWith(ROUTES + "/") && name.endsWith(".class") && name.indexOf('/', ROUTES.length() + 1) < 0) {
            classes.add(name.substring(0, name.length() - 6).replace('/', '.'));
        }
    }

    /**
     * ARouter keeps its init (and the Application it was given) in statics, which outlive a test in Robolectric's
     * shared class loader; a new process starts uninitialised, so call this before the app's start runs ARouter.init.
     */
    public static void resetRouter() throws Exception {
        for (String name : new String[] {"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
            java.lang.reflect.Field f = Class.forName(name).getDeclaredField("hasInit");
            f.setAccessible(true);
            f.set(null, false);
        }
        java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
    }

    /** Starts the stand-in backend on a free loopback port and points the app's base URL and Qiniu uploads at it. */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start();
        UrlConfig.onlineUrl = server.baseUrl();
        Configuration upload = new Configuration.Builder().useHttps(false)
                .zone(new FixedZone(new String[]{server.baseUrl().replaceFirst("^http://", "")})).build();
        UrlConfig.qiniuConfig = upload;
        com.belrario.mobile.datastatistics.utils.Common.qiniuConfig = upload;
        com.qiniu.android.collect.Config.isRecord = false;   // the SDK's own upload log, which it sends to Qiniu
        return server;
    }

    /**
     * What consent and sign-in leave behind (WelcomeActivity's flavor and SDK start, the login screen's token for
     * the stand-in's session of this mobile), so that MainActivity opens as after a login.
     */
    public static void signedIn(StandInServer server, String mobile) throws Exception {
        JJSApplication app = (JJSApplication) RuntimeEnvironment.getApplication();
        scanRoutes(app);
        resetRouter();
        AppInfoHelper.getInstance(app).putString("flavor", "online");
        app.initThirdParty();
        AppInfoHelper.getInstance(app).setThirdPartyInitFlag("1");
        UserPrefs.saveToken(app, server.loginAs(mobile));
        UserPrefs.saveLoginPhone(app, mobile);
    }

    /** The newest dialog on screen that holds a view of this id, or null. */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * The OS's part of ActivityManager.getRunningTasks, which Robolectric answers with an empty list: from now on the
     * last resumed activity of the app is the top of its task (the app's login-expiry handling asks for it).
     */
    public static void trackTopActivity(android.app.Application app) {
        app.registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(android.app.Activity a) {
                android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
                task.topActivity = a.getComponentName();
                org.robolectric.Shadows.shadowOf((android.app.ActivityManager) a.getSystemService(Context.ACTIVITY_SERVICE))
                        .setTasks(java.util.Collections.singletonList(task));
            }

            @Override
            public void onActivityCreated(android.app.Activity a, android.os.Bundle state) {
            }

            @Override
            public void onActivityStarted(android.app.Activity a) {
            }

            @Override
            public void onActivityPaused(android.app.Activity a) {
            }

            @Override
            public void onActivityStopped(android.app.Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle state) {
            }

            @Override
            public void onActivityDestroyed(android.app.Activity a) {
            }
        });
    }

    /** Idles the main looper until the condition holds (the app's HTTP answers arrive on other threads), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }
}
