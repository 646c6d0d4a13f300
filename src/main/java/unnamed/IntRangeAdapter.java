/*
 * Wheel adapter that exposes the consecutive integers from start through end inclusive, mapping a
 * position to its value by adding start.
 */
package unnamed;

import com.ralravik.common.widget.adapter.WheelAdapter;

public class IntRangeAdapter implements WheelAdapter {
    public int start;
    public int end;

    public IntRangeAdapter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive: start 5 and end 9 give 5 items.
        return end - start + 1;
    }

    /**
     * A position outside 0..getItemsCount()-1 yields 0, not null. For example, with start 5 and end 9,
     * getItem(2) is 7.
     */
    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < getItemsCount()) {
            return start + position;
        }
        return 0;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // The inverse of getItem, with no range check: with start 5, indexOf(20) is 15. A null
            // or non-Integer argument yields -1.
            return (Integer) o - start;
        } catch (Exception e) {
            return -1;
        }
    }
}
