/*
 * A do-nothing AttachListener whose onAttached ignores the item it receives.
 */
package unnamed;

public class DefaultListener implements AttachListener {

    public void onAttached(AttachListener item) {

    }
}
