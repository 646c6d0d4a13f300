package unnamed;

/**
 * Item that supplies its own text for a picker wheel.
 */
public interface n8 {
    String getPickerViewText();
}
