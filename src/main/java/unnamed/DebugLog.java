/*
 * Static logging helpers gated by the shared debug flag: with it false, each method returns
 * without touching its arguments, and with it true, logException also prints the stack trace.
 */
package unnamed;

/**
 * 调试日志工具类
 */
public class DebugLog {

    /**
     * Starts false as a static boolean, so the helpers stay silent until it is set.
     */
    public static boolean debug;

    public static void logObject(Object data) {
        if (debug) {
            data.toString();
        }
    }

    public static void logTaggedObject(String tag, Object data) {
        if (debug) {
            data.toString();
        }
    }

    public static void logValue(Object data) {
        if (debug) {
            data.toString();
        }
    }

    public static void logTaggedValue(String tag, Object data) {
        if (debug) {
            data.toString();
        }
    }

    public static void logException(Exception e) {
        if (debug) {
            e.toString();
            e.printStackTrace();
        }
    }
}
