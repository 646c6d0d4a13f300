/*
 * Holds one mutable, globally shared float ratio that starts at 0.3.
 */
package unnamed;

public class RatioConfig {
    public static float ratio = 0.3f;
}
