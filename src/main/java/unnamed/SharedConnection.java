/*
 * Shares one ProxyCache per key among concurrent requests and counts them. serve creates the cache
 * if none exists, counts the request, processes it, then releases it. When the count reaches zero
 * the cache is shut down, so the next request builds a new one. Download-complete events from the
 * cache go to dispatcher, which replays them on the main thread to every registered listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class SharedConnection {
    public final String key;
    public final CacheConfig config;
    public final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    public final AtomicInteger refCount = new AtomicInteger(0);
    public final DownloadListener dispatcher;
    public volatile ProxyCache connection;

    public SharedConnection(String key, CacheConfig config) {
        Checks2.requireNonNull(key);
        this.key = key;
        Checks2.requireNonNull(config);
        this.config = config;
        this.dispatcher = new MainThreadDispatcher(key, listeners);
    }

    /**
     * Listeners sit in a copy-on-write list, so add and remove may run while handleMessage
     * iterates.
     */
    public static final class MainThreadDispatcher extends Handler implements DownloadListener {

        public final String name;
        public final List<DownloadListener> listeners;

        public MainThreadDispatcher(String name, List<DownloadListener> listeners) {
            super(Looper.getMainLooper());
            this.name = name;
            this.listeners = listeners;
        }

        @Override
        public void onDownloadComplete(File file, String key, int tag) {
            Message message = obtainMessage();
            // The tag travels in arg1 and the file in obj. The key argument is dropped, and the
            // dispatcher's name is reported instead.
            message.arg1 = tag;
            message.obj = file;
            sendMessage(message);
        }

        @Override
        public void handleMessage(Message message) {
            for (DownloadListener listener : listeners) {
                listener.onDownloadComplete((File) message.obj, name, message.arg1);
            }
        }
    }

    public void serve(ProxyRequest request, Socket socket) throws IOException, ProxyCacheException {
        // Connecting and counting under one lock keeps a concurrent release from shutting the
        // cache down between the two steps.
        synchronized (this) {
            ensureConnected();
            refCount.incrementAndGet();
        }
        try {
            connection.processRequest(request, socket);
        } finally {
            // Runs even when processing throws, so every counted request is released.
            release();
        }
    }

    public final synchronized void ensureConnected() throws ProxyCacheException {
        connection = connection == null ? createConnection() : connection;
    }

    public final synchronized void release() {
        // Two requests in flight give a count of 2: the first release leaves 1 and keeps the
        // cache, and the second reaches 0 and shuts it down.
        if (refCount.decrementAndGet() <= 0) {
            connection.shutdown();
            connection = null;
        }
    }

    public void addListener(DownloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public int getRefCount() {
        return refCount.get();
    }

    public final ProxyCache createConnection() throws ProxyCacheException {
        UrlSource source = new UrlSource(key, config.sourceInfoStorage);
        FileCache cache = new FileCache(config.generateCacheFile(key), config.diskUsage);
        ProxyCache connection = new ProxyCache(source, cache);
        connection.setCacheListener(dispatcher);
        return connection;
    }
}
