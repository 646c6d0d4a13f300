package unnamed;

/**
 * Listener a PreviewCamera is given for its preview.
 */
public interface PreviewListener {
}
