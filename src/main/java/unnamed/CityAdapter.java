/*
 * BaseAdapter over a list of CityBean objects. Each row is a listitem_one_area layout that shows
 * the city name in item_area_text, and setCities replaces or empties the list and then tells the
 * bound list view to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralravik.common.entity.CityBean;
import com.ralravik.customer.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    public Context context;
    public List<CityBean> cities;

    public CityAdapter(Context context, List<CityBean> cities) {
        this.context = context;
        this.cities = cities;
    }
    public void setCities(List<CityBean> cities) {
        // A null argument empties the adapter's current list in place instead of replacing it, so
        // that list must already be non-null and mutable.
        if(cities==null)
            this.cities.clear();
        else
        this.cities=cities;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are not called for it.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CityBean cityBean=cities.get(i);
        // A recycled row is reused as it is. A new row is inflated with the parent, which supplies
        // its layout params, but is not attached to it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_one_area,viewGroup,false);
        }
        TextView textView = (TextView) view.findViewById(R.id.item_area_text);
        // A null entry leaves the row's previous text in place, which may come from a recycled
        // row.
        if(cityBean!=null) {
            textView.setText(cityBean.getName());
        }
        return view;
    }
}
