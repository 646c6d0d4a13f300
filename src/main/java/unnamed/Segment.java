/*
 * A chunk of up to 8192 bytes in a circular doubly linked list, where data[pos, limit) holds the
 * unread bytes. owner means this segment may append to data. shared means another segment reads
 * the same array, so its bytes cannot be shifted down. split, compact and writeTo move bytes
 * between neighbours and relink them with push and pop.
 */
package unnamed;

import javax.annotation.Nullable;

public final class Segment {
    public final byte[] data;
    public int pos;
    public int limit;
    public boolean shared;
    public boolean owner;
    public Segment next;
    public Segment prev;

    public Segment() {
        this.data = new byte[8192];
        this.owner = true;
        this.shared = false;
    }

    public Segment(byte[] data, int pos, int limit) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.owner = false;
        this.shared = true;
    }

    /**
     * Marks the source as shared too, since both now read one array.
     */
    public Segment(Segment shareFrom) {
        this(shareFrom.data, shareFrom.pos, shareFrom.limit);
        shareFrom.shared = true;
    }

    public void compact() {
        if (this.prev == this) {
            throw new IllegalStateException();
        } else if (!this.prev.owner) {
            return;
        } else {
            int byteCount;
            byteCount = this.limit - this.pos;
            // Free room in prev counts its front gap only when prev is unshared, because writeTo
            // may then slide its bytes down. For example, prev.pos 1000 and limit 8000 give 1192
            // bytes unshared and 192 shared.
            if(byteCount > 8192-this.prev.limit+(this.prev.shared?0:this.prev.pos)) {
                return;
            } else {
                this.writeTo(this.prev, byteCount);
                this.pop();
                SegmentPool.recycle(this);
            }
        }
    }

    @Nullable
    public Segment pop() {
        // Returns null when this was the only segment in the list.
        Segment result = this.next != this?this.next:null;
        this.prev.next = this.next;
        this.next.prev = this.prev;
        this.next = null;
        this.prev = null;
        return result;
    }

    public Segment push(Segment segment) {
        segment.prev = this;
        segment.next = this.next;
        this.next.prev = segment;
        this.next = segment;
        return segment;
    }

    public Segment split(int byteCount) {
        if (byteCount > 0 && byteCount <= this.limit - this.pos) {
            Segment segment;
            // From 1024 bytes up the array is shared instead of copied. The new segment holds the
            // first byteCount bytes and is linked before this one.
            if (byteCount >= 1024) {
                segment = new Segment(this);
            } else {
                segment = SegmentPool.take();
                System.arraycopy(this.data, this.pos, segment.data, 0, byteCount);
            }

            segment.limit = segment.pos + byteCount;
            this.pos += byteCount;
            this.prev.push(segment);
            return segment;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public void writeTo(Segment sink, int byteCount) {
        if (!sink.owner) {
            throw new IllegalArgumentException();
        } else {
            if (sink.limit + byteCount > 8192) {
                if (sink.shared) {
                    throw new IllegalArgumentException();
                }

                // Even after sliding to index 0, the bytes must fit in 8192.
                if (sink.limit + byteCount - sink.pos > 8192) {
                    throw new IllegalArgumentException();
                }

                System.arraycopy(sink.data, sink.pos, sink.data, 0, sink.limit - sink.pos);
                sink.limit -= sink.pos;
                sink.pos = 0;
            }

            System.arraycopy(this.data, this.pos, sink.data, sink.limit, byteCount);
            sink.limit += byteCount;
            this.pos += byteCount;
        }
    }
}
