// Stand-in for Android-PickerView's IPickerViewData (not served): an item that supplies its own text for a picker wheel.
package com.contrarywind.interfaces;

/**
 * Item that supplies its own text for a picker wheel.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
