package unnamed;

import android.view.View;

/**
 * Long press on a list row: the row's view and its adapter position.
 */
public interface ItemLongClickListener {
    void onItemLongClick(View view, int position);
}
