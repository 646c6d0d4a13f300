/*
 * Hands out one ChannelSession per key, creating it on first request, and gives every session the
 * same command queue.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class ChannelRegistry implements Resolver {

    public boolean closed = false;

    public final Map<String, ChannelSession> sessions = new HashMap<>();

    public final LinkedBlockingQueue<Command> commandQueue = new LinkedBlockingQueue<>();

    @Override
    public synchronized TypeResult getSession(String key) {
        ChannelSession channelSession = sessions.get(key);

        if (channelSession == null) {
            // The closed flag is passed by value, so only sessions created after close() start
            // closed.
            channelSession = new ChannelSession(key, commandQueue, closed);
            sessions.put(key, channelSession);
        }

        return channelSession;
    }

    public void clearSessions() {
        sessions.clear();
        commandQueue.clear();
    }

    public LinkedBlockingQueue<Command> getQueue() {
        return commandQueue;
    }

    public List<ChannelSession> listSessions() {
        // Returns a copy, so later map changes do not show in the list.
        return new ArrayList<>(sessions.values());
    }

    public void close() {
        this.closed = true;
    }
}
