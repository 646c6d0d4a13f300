/*
 * Marker interface that adds nothing to CancelableTask beyond a distinct type.
 */
package unnamed;

public interface ResultCallback2 extends CancelableTask {
}
