package com.ralravik.common.widget.adapter;

/**
 * wheel view 中间层的适配器，方便使用不同类型的wheel view
 */
public interface WheelAdapter<T> {
    /**
     * indexOf maps an item back to its index, and getItem maps an index to an item.
     */
    int getItemsCount();

    int indexOf(T item);

    T getItem(int index);
}
