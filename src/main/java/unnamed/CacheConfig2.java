/*
 * Holds process-wide cache settings as static fields, with cacheDir filled from the application's
 * cache directory when the class loads.
 */
package unnamed;

public final class CacheConfig2 {
    public static String cacheDir;
    public static boolean cacheEnabled = true;
    public static boolean logEnabled = true;
    public static int maxDiskSize = 2 * 1024 * 1024;
    public static int bufferSize = 4 * 1024;
    public static int maxFileCount = 10;

    static {
        try {
            // If the context lookup fails, the error is swallowed and cacheDir stays null.
            cacheDir = ContextProvider.getContext().getCacheDir().getAbsolutePath();
        } catch (Throwable e) {
            e.fillInStackTrace();
        }
    }
}
