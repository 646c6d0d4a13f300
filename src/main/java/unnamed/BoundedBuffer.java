package unnamed;

/**
 * Generic bounded buffer
 *
 * @param <E> element type
 */
public abstract class BoundedBuffer <E>
        extends BufferBase<E> {

    /**
     * Constructor initializing buffer
     */
    public BoundedBuffer(int capacity) {
        // Adds no checks of its own; capacity goes unchanged to BufferBase.
        super(capacity);
    }
}
