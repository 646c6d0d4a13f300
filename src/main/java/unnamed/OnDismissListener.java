package unnamed;

/**
 * Told when a picker has been dismissed; receives the picker itself.
 */
public interface OnDismissListener {
    void onDismiss(Object picker);
}
