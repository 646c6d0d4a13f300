package unnamed;

/**
 * Result of a single-choice sheet: the chosen position, or cancel when it was closed without one.
 */
public interface OnDictSelectedListener {
    void onSelected(int position);

    void cancel();
}
