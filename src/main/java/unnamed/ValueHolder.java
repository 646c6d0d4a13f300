/*
 * Mutable box around one int, so callers can share a changeable value.
 */
package unnamed;

public class ValueHolder {

    public int value;

}
