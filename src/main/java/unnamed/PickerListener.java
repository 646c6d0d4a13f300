package unnamed;

/**
 * Result of a list sheet whose rows carry an icon: a row tap, a tap on a row's icon, or cancel.
 */
public interface PickerListener {
    void onItemClick(int position);

    void onIconClick(int position);

    void cancel();
}
