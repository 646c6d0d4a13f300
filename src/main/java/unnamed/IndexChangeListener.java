/*
 * Deprecated callback reporting a changed internal index as an int.
 */
package unnamed;

@Deprecated
public interface IndexChangeListener {
    void onIndexChanged(int internalIndex);
}
