/*
 * A bounded ring-buffer queue in which offer fills a slot and then advances the producer index.
 * Consumers claim a slot with a compare-and-set on the consumer index, then read it and clear it.
 * offer advances its index with a plain set, so it relies on one producing thread at a time.
 */
package unnamed;

public final class BoundedQueue<E> extends RingBufferBase<E> {
    
    public BoundedQueue(int capacity) {
        super(capacity);
    }

    @Override
    public boolean isEmpty() {
        return consumerIndex() == producerIndex();
    }

    @Override
    public boolean offer(E e) {
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }

        E[] buf = buffer;
        long mask = capacity;
        long pi = producerIndex();
        long offset = index(pi);
        // The slot is still occupied. If the producer index is at least capacity ahead of the
        // consumer index, the queue is full. Otherwise a consumer has claimed the slot but not
        // cleared it yet, so spin until it is cleared.
        if (loadElement(buf, offset) != null) {
            // Example with capacity 4: producer index 6 and consumer index 2 differ by 4, so offer
            // returns false; with consumer index 3 a claimed slot is still waiting to be cleared.
            if (pi - consumerIndex() >= mask) {
                return false;
            }
            while (loadElement(buf, offset) != null) ; 
        }

        storeElement(buf, offset, e);
        setProducerIndex(pi + 1);
        return true;
    }

    @Override
    public E peek() {
        long pl = producerLimit();
        for (;;) {
            long ci = consumerIndex();
            // The cached producer limit spares a read of the producer index on each call; it is
            // refreshed only once the consumer catches up to it.
            if (ci >= pl) {
                long pi = producerIndex();
                if (ci >= pi) {
                    return null;
                } else {
                    setProducerLimit(pi);
                }
            }

            E e = loadElementAt(index(ci));

            // A null slot means another consumer took it in between, so the loop rereads the
            // consumer index.
            if (e != null) {
                return e;
            }

        }
    }

    @Override
    public E poll() {
        long pl = producerLimit();
        long ci;
        do {
            ci = consumerIndex();
            if (ci >= pl) {
                long pi = producerIndex();
                if (ci >= pi) {
                    return null;
                } else {
                    setProducerLimit(pi);
                }
            }
        } while (!casConsumerIndex(ci, ci + 1));

        long offset = index(ci);

        E[] buf = buffer;

        E o = readElement(buf, offset);

        // Clearing the slot ends the wait in offer, which spins until this slot is null again.
        clearElement(buf, offset, null);

        return o;
    }

    @Override
    public int size() {
        long ci = consumerIndex();
        for (;;) {
            long pi = producerIndex();
            long ci2 = consumerIndex();
            
            // Retry until the consumer index is the same on both sides of the producer read, so
            // the difference comes from one consistent pair.
            if (ci == ci2) {
                return (int)(pi - ci2);
            }
            ci = ci2;
        }
    }
}
