/*
 * Abstract queue type that only adds a capacity constructor over RingBuffer.
 */
package unnamed;

public abstract class RingQueue<E> extends RingBuffer<E> {

    public RingQueue(int capacity) {
        super(capacity);
    }

}
