/*
 * Holds the storage and raw slot access for array-backed ring queues. Subclasses turn a running
 * long index into an Unsafe byte offset with maskedOffset, then read or write that slot with
 * plain, volatile or ordered accesses. The static block sets the per-slot shift from the reference
 * size plus the sparse.shift property.
 */
package unnamed;

import java.util.Iterator;

public abstract class ArrayRingBuffer<E> extends PaddedQueue<E> {
    public final static long arrayBaseOffset;
    public static int indexShift;
    public final static int sparseShift = Integer.getInteger("sparse.shift", 0);
    public final long mask;
    public final E[] buffer;

    public ArrayRingBuffer(int initialCapacity) {
        initialCapacity = Pow2.roundToPowerOfTwo(initialCapacity);
        this.mask = initialCapacity - 1;
        // The array holds capacity << sparseShift slots plus 64: 32 padding slots before the first
        // used slot and 32 after the last.
        E[] buffer = (E[]) new Object[(initialCapacity << sparseShift) + 64];
        this.buffer = buffer;
    }

    @SuppressWarnings("UnusedDeclaration")
    public final long indexToOffset(long index) {
        return maskedOffset(index,this.mask);
    }

    public final long maskedOffset(long index, long mask) {
        // Example with 4-byte references and sparseShift 0: indexShift is 2, so with capacity 8
        // the index 10 masks to 2 and yields arrayBaseOffset + 8.
        return arrayBaseOffset + ((index & mask) << indexShift);
    }

    public final E lpElement(long offset) {
        return lpElementAt(buffer, offset);
    }

    public final E lpElementAt(E[] buffer, long offset) {
        return (E) UnsafeAccess.UNSAFE.getObject(buffer, offset);
    }

    public final E lvElement(long offset) {
        return lvElementAt(buffer, offset);
    }

    public final E lvElementAt(E[] buffer, long offset) {
        return (E) UnsafeAccess.UNSAFE.getObjectVolatile(buffer,offset);
    }

    public final void soElementAt(E[] buffer, long offset, E element) {
        UnsafeAccess.UNSAFE.putOrderedObject(buffer,offset,element);
    }

    public final void spElement(long offset, E element) {
        spElementAt(buffer, offset, element);
    }

    public final void spElementAt(E[] buffer, long offset, E element) {
        UnsafeAccess.UNSAFE.putObject(buffer,offset,element);
    }

    public void clear() {
        // A null poll alone does not end the loop; it stops only once isEmpty also reports no
        // elements.
        while (this.poll() != null || !this.isEmpty()) {
            ;
        }
    }

    public Iterator<E> iterator() {
        throw new UnsupportedOperationException();
    }

    static {
        // element shift from the reference size, widened by the sparse shift
        int scale = UnsafeAccess.UNSAFE.arrayIndexScale(Object[].class);
        if (4 == scale) {
            indexShift = 2 + sparseShift;
        } else {
            if (8 != scale) {
                throw new IllegalStateException("Unknown pointer size");
            }
            indexShift = 3 + sparseShift;
        }
        // indexShift - sparseShift is log2 of the reference size, so the leading padding is 32
        // references wide whatever sparseShift is.
        arrayBaseOffset = (long) UnsafeAccess.UNSAFE.arrayBaseOffset(Object[].class) + (32L << indexShift - sparseShift);
    }
}
