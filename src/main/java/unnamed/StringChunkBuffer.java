/*
 * Collects strings as a queue of chunks with a running character count, and streams them to a
 * Writer through a char buffer the caller supplies. The queue and the counter are concurrent
 * types, so append and iteration can run on different threads. However, clear and append each
 * touch the queue and the counter in separate steps, so the two are not updated atomically
 * together.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class StringChunkBuffer implements Iterable<String> {
    public ConcurrentLinkedQueue<String> chunks = null;
    public AtomicInteger totalLength = null;

    public StringChunkBuffer() {
        this.chunks = new ConcurrentLinkedQueue<String>();
        this.totalLength = new AtomicInteger(0);
    }

    public int getLength() {
        return this.totalLength.get();
    }

    public int append(String text) {
        int length = text.length();
        this.chunks.add(text);
        // Returns the new total. Appending an empty string adds a chunk without changing the
        // length.
        return this.totalLength.addAndGet(length);
    }

    /**
     * Copies chunks into buffer and writes it out each time it fills, then writes any remainder
     * and flushes. With a 4-char buffer and the chunks "abc" and "defgh", the writes are "abcd"
     * and then "efgh", with nothing left over. A null writer or an empty buffer returns without
     * flushing.
     */
    public void writeTo(Writer writer, char[] buffer) throws IOException {
        if (writer == null || buffer == null || buffer.length == 0) {
            return;
        }
        int size = buffer.length;
        int pos = 0;
        Iterator<String> it = this.iterator();
        while (it.hasNext()) {
            String chunk = it.next();
            int chunkLen = chunk.length();
            int pos2 = 0;
            while (chunkLen > 0) {
                int charNeed = size - pos;
                int charCount = (charNeed > chunkLen) ? chunkLen : charNeed;
                final int pos3 = pos2 + charCount;
                chunk.getChars(pos2, pos3, buffer, pos);
                charNeed -= charCount;
                pos += charCount;
                chunkLen -= charCount;

                // if buffer is full, write the buffer
                if (charNeed == 0) {
                    pos = 0;
                    writer.write(buffer, pos, size);
                }
                pos2 = pos3;
            }
        }

        if (pos > 0) {
            writer.write(buffer, 0, pos);
        }
        writer.flush();
    }

    public void clear() {
        this.chunks.clear();
        this.totalLength.set(0);
    }

    @Override
    public Iterator<String> iterator() {
        return this.chunks.iterator();
    }

}
