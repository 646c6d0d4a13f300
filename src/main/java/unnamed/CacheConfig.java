/*
 * Holds the proxy cache's settings, copied once from a mutable Builder: callers set Builder fields
 * and call build, and the constructor reads each value through the Builder's static getters. Two
 * values get defaults during that copy: a file namer when none was set, and
 * DiskCacheFactory.DEFAULT when no disk cache was set. Most fields are final after that, while
 * diskCacheEnabled, keyGenerator, diskCache and logger stay assignable on the built object.
 */
package unnamed;

import java.io.File;

public final class CacheConfig {

    public boolean diskCacheEnabled;
    public final int maxSize;
    public final int maxEntrySize;
    public final int connectTimeout;
    public final int readTimeout;
    public final FileNamer fileNamer;
    public final DiskStorage diskStorage;
    public final ProxyProvider memoryCache;
    public final int retryCount;
    public KeyGenerator keyGenerator;
    public DiskCache diskCache;
    public HostResolver logger;

    public CacheConfig(Builder builder) {
        this.diskCacheEnabled = Builder.getDiskCacheEnabled(builder);
        this.maxSize = Builder.getMaxSize(builder);
        this.maxEntrySize = Builder.getMaxEntrySize(builder);
        this.connectTimeout = Builder.getConnectTimeout(builder);
        this.readTimeout = Builder.getReadTimeout(builder);
        this.diskStorage = Builder.getDiskStorage(builder);
        this.fileNamer = resolveFileNamer(Builder.getFileNamer(builder));
        this.retryCount = Builder.getRetryCount(builder);
        this.memoryCache = Builder.getMemoryCache(builder);
        this.keyGenerator = Builder.getKeyGenerator(builder);
        // A null disk cache becomes the shared DiskCacheFactory.DEFAULT, so diskCache is non-null
        // right after construction.
        this.diskCache = Builder.getDiskCache(builder) == null ? DiskCacheFactory.DEFAULT : Builder.getDiskCache(builder);
        this.logger = Builder.getLogger(builder);
    }

    public final FileNamer resolveFileNamer(FileNamer fileNamer) {
        // The default namer appends a separator and the reversed absolute path to the key: key k
        // with file /a/b gives k_._b/a/.
        return fileNamer == null ? new FileNamer() {
            @Override
            public String name(String proxyKey, File file) {
                return proxyKey + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
            }
        } : fileNamer;
    }

    /**
     * Mutable builder whose public fields carry the defaults shown. build can be called
     * repeatedly, and each call makes a new CacheConfig from the current field values.
     */
    public static class Builder {

        public DiskCache diskCache = null;
        public DiskStorage diskStorage = null;
        public FileNamer fileNamer = null;
        public ProxyProvider memoryCache = null;
        public boolean diskCacheEnabled = false;
        public int maxSize = 2*1024*1024;
        public int maxEntrySize = 4*1024*1024;
        public int connectTimeout = 10;
        public int readTimeout = 60;
        public int retryCount = 3;
        public KeyGenerator keyGenerator = null;
        public HostResolver logger = null;

        public Builder() {

        }

        public CacheConfig build() {
            return new CacheConfig(this);
        }

        /**
         * Each getter takes the builder as an argument and returns its field unchanged; the
         * CacheConfig constructor reads every setting through them.
         */
        public static ProxyProvider getMemoryCache(Builder builder) {
            return builder.memoryCache;
        }

        public static DiskStorage getDiskStorage(Builder builder) {
            return builder.diskStorage;
        }

        public static FileNamer getFileNamer(Builder builder) {
            return builder.fileNamer;
        }

        public static boolean getDiskCacheEnabled(Builder builder) {
            return builder.diskCacheEnabled;
        }

        public static int getMaxSize(Builder builder) {
            return builder.maxSize;
        }

        public static int getMaxEntrySize(Builder builder) {
            return builder.maxEntrySize;
        }

        public static int getConnectTimeout(Builder builder) {
            return builder.connectTimeout;
        }

        public static HostResolver getLogger(Builder builder) {
            return builder.logger;
        }

        public static int getReadTimeout(Builder builder) {
            return builder.readTimeout;
        }

        public static int getRetryCount(Builder builder) {
            return builder.retryCount;
        }

        public static KeyGenerator getKeyGenerator(Builder builder) {
            return builder.keyGenerator;
        }

        public static DiskCache getDiskCache(Builder builder) {
            return builder.diskCache;
        }

    }

}
