/*
 * Abstract list adapter base that keeps a lazily created item list and refreshes attached views
 * after each change; subclasses supply getView.
 */
package unnamed;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectAdapter<T> extends BaseAdapter{

    public Context context;
    public List<T> items = null;

    public BaseSelectAdapter(){
    }
    
    /**
     * Copies the first batch into a new list, so later appends never modify the caller's list;
     * null input is ignored and no refresh happens.
     */
    public void append(List<T> newItems) {
		if (null == newItems) {
			return;
		}
		if (null == items) {
			items = new ArrayList<T>(newItems);
			notifyDataSetChanged();
			return;
		}
		items.addAll(newItems);
		notifyDataSetChanged();
	}
    
    /**
     * Copies the contents instead of keeping the reference; null clears the current items and
     * still notifies.
     */
    public void setItems(List<T> newItems) {
		if (newItems == null) {
			if (items != null) {
				items.clear();
			}
			notifyDataSetChanged();
			return;
		}
		if (items == null) {
			items = new ArrayList<T>();
		} else {
			items.clear();
		}
		items.addAll(newItems);
		notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		if(null == items){
			return null;
		}
		// Positions past the end return null instead of throwing, but negative positions still
		// reach List.get.
		if(position > items.size()-1){
			return null;
		}
		return items.get(position);
	}
}
