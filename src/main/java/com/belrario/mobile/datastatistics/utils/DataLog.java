/*
 * Static logging facade whose methods do their work only while the shared isDebug flag is true.
 * The flag starts false and is changed for the whole process through setIsDebug. With the flag
 * off, every method returns without touching its argument.
 */
package com.belrario.mobile.datastatistics.utils;

public class DataLog {

    public static boolean isDebug = false;

    public static final String TAG = "datastatistics";


    public static void setIsDebug(boolean isDebug) {
        DataLog.isDebug = isDebug;
    }

    public static void d(Object str) {
        // The argument is dereferenced only when debugging is on, so passing null throws a
        // NullPointerException then but does nothing otherwise.
        if (isDebug) str.toString();
    }

    public static void d(String TAG, Object str) {
        if (isDebug) str.toString();
    }

    public static void e(Object str) {
        if (isDebug) str.toString();
    }

    public static void e(String TAG, Object str) {
        if (isDebug) str.toString();
    }

    public static void i(Object str) {
        if (isDebug) str.toString();
    }

    public static void i(String TAG, Object str) {
        if (isDebug) str.toString();
    }

    public static void v(Object str) {
        if (isDebug) str.toString();
    }

    public static void v(String TAG, Object str) {
        if (isDebug) str.toString();
    }

    public static void w(Object str) {
        if (isDebug) str.toString();
    }

    public static void w(String TAG, Object str) {
        if (isDebug) str.toString();
    }

    public static void logExc(Exception exc) {
        if (isDebug) {
            exc.toString();
            // Stack traces go to standard error through printStackTrace, and only while isDebug is
            // true.
            exc.printStackTrace();
        }
    }

    public static void logExc(String TAG, Exception exc) {
        if (isDebug) {
            exc.toString();
            exc.printStackTrace();
        }
    }


    public static void d(String TAG, String format, Object... args) {
        // The format is parsed only in debug mode, so a format string that does not match its
        // arguments throws IllegalFormatException only then.
        if(isDebug) String.format(format, args);
    }

    public static void e(String TAG, String format, Object... args) {
        if(isDebug) String.format(format, args);
    }

    public static void i(String TAG, String format, Object... args) {
        if(isDebug) String.format(format, args);
    }

    public static void v(String TAG, String format, Object... args) {
        if(isDebug) String.format(format, args);
    }

    public static void w(String TAG, String format, Object... args) {
        if(isDebug) String.format(format, args);
    }
}
