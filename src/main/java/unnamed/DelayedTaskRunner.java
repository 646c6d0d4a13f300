/*
 * Posts Runnables to a Handler through wrappers, so a queued task can later be found and removed
 * using the original Runnable. Each post creates a TaskNode and inserts it right after a sentinel
 * head in a doubly linked list, and one shared lock guards every node. While a node is in the list
 * it keeps its Runnable strongly reachable, and the Handler queue holds only the wrapper, which
 * refers to the Runnable and the node weakly. A node leaves the list when its wrapper runs or when
 * remove finds it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 推迟一段时间执行在UI线程中的任务的措施，任务只被弱引用持有
 */
public class DelayedTaskRunner {

    @VisibleForTesting
    public final TaskNode head;
    public final CallbackHandler handler;
    /**
     * The head and every node share this one lock, so all list edits are serialised; it must be
     * reentrant because find calls unlink while holding it.
     */
    public Lock lock = new ReentrantLock();

    public DelayedTaskRunner() {
        head = new TaskNode(lock, null); //任务链表头
        // The no-argument Handler binds to the Looper of the thread that builds the runner, so
        // tasks run on that thread, and that thread needs a Looper.
        handler = new CallbackHandler(); //主线程管理
    }

    public final boolean post(@NonNull Runnable runnable) {
        return handler.post(wrap(runnable));  //包装任务Task并返回给主线程队列
    }

    //延迟执行delayed毫秒
    public final boolean postDelayed(Runnable runnable, long delayed) {
        return handler.postDelayed(wrap(runnable), delayed);
    }

    //取消任务
    public final void remove(Runnable runnable) {
        // find compares by identity and stops at the first match, which is the newest post; if one
        // Runnable was posted twice, a single remove cancels only the later post.
        RunnableWrapper wrapper = head.find(runnable);
        if (wrapper != null) {
            handler.removeCallbacks(wrapper);
        }
    }

    public final RunnableWrapper wrap(@NonNull Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        TaskNode newNode = new TaskNode(lock, runnable);
        // New nodes go directly after head, so the list runs from newest to oldest.
        head.insertAfter(newNode);  //插入到链表的首部
        return newNode.wrapper;
    }

    //主线程管理器
    public static class CallbackHandler extends Handler {

        public final WeakReference<Callback> callbackRef = null;

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A message is forwarded only while a Callback is set and has not been collected;
            // otherwise it is dropped.
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    //可操作链表任务Task
    public static class TaskNode {

        @Nullable
        public TaskNode next;
        @Nullable
        public TaskNode previous;
        @NonNull
        public final Runnable runnable;
        @NonNull
        public final RunnableWrapper wrapper;
        @NonNull
        public Lock lock;

        public TaskNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            wrapper = new RunnableWrapper(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        @Nullable
        public RunnableWrapper find(Runnable runnable) {
            lock.lock();
            try {
                TaskNode next = this.next;
                while (next != null) {
                    if (next.runnable == runnable) {
                        // The matching node is detached before it is returned, so a second remove
                        // for the same post finds nothing.
                        return next.unlink();
                    }
                    next = next.next;
                }
            } finally {
                lock.unlock();
            }
            return null;
        }

        public void insertAfter(@NonNull TaskNode newNode) {
            lock.lock();
            try {
                if (this.next != null) {
                    this.next.previous = newNode;
                }
                newNode.next = this.next;
                this.next = newNode;
                newNode.previous = this;
            } finally {
                lock.unlock();
            }
        }

        public RunnableWrapper unlink() {
            lock.lock();
            try {
                // The null checks let unlink run on a node that is already detached, where it
                // changes nothing.
                if (this.previous != null) {
                    this.previous.next = this.next;
                }
                if (this.next != null) {
                    this.next.previous = this.previous;
                }

                this.previous = null;
                this.next = null;
            } finally {
                lock.unlock();
            }
            return wrapper;
        }
    }

    //可操作任务Task
    public static class RunnableWrapper implements Runnable {

        public final WeakReference<Runnable> runnableRef;
        public final WeakReference<TaskNode> nodeRef;

        public RunnableWrapper(WeakReference<Runnable> runnableRef,
                               WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            Runnable runnable = runnableRef.get();
            TaskNode node = nodeRef.get();
            // The node is unlinked even when its Runnable has already been collected, so a task
            // that has fired no longer sits in the list.
            if (node != null) {
                node.unlink();
            }
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
