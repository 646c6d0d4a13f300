/*
 * Exposes a list to a wheel widget: the count and the lookups come from the list, and an index
 * outside 0 to size-1 gives an empty string instead of throwing.
 */
package unnamed;

import com.ralravik.common.widget.adapter.WheelAdapter;

import java.util.List;

public class ListWheelAdapter<T> implements WheelAdapter {

    public List<T> items;

    public ListWheelAdapter(List<T> items, int length) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }

}
