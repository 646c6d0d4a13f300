/*
 * Callback that receives a changed numeric value together with the string key that names it.
 */
package unnamed;

public interface ValueListener {
    public void onValueChanged(String key, double value);
}
