/*
 * Mutable int container, letting code pass an int that the callee can change.
 */
package unnamed;

public class IntHolder {
    public int value;

    public IntHolder() {
    }
}
