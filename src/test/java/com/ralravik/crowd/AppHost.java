package com.ralravik.crowd;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;

import org.robolectric.shadows.ShadowLooper;

import stubs.server.StandInServer;
import unnamed.UrlConfig;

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

    /** Starts the stand-in backend on a free loopback port and points the app's base URL at it. */
    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start();
        UrlConfig.onlineUrl = server.baseUrl();
        return server;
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
