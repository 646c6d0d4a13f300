/*
 * Abstract adapter that inflates rows through ViewHolder, hands binding and click handling to
 * subclasses, and can cap the number of visible rows. getView gets or reuses the holder and calls
 * bindView. It then attaches a click listener that passes the view to DSAgent.onClickView before
 * calling onItemClick.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {

    public Context context;
    public List<T> items;
    public int layoutRes;

    /**
     * 受限时最多显示的条数
     */
    public int maxCount = 3;
    //控制是否显示全部
    public boolean limited = false;

    /**
     * The list is kept by reference, so changes the caller makes show up after
     * notifyDataSetChanged; limited always starts false.
     */
    public ViewHolderAdapter(Context context, List<T> items, int layoutRes) {

        this.context = context;
        this.items = items;
        this.layoutRes = layoutRes;

        this.limited = false;
    }

    @Override
    public int getCount() {

        // With limited set the count is the smaller of the size and maxCount: with maxCount 3,
        // five items show 3 rows and two items show 2.
        if (limited) {
            // 如果数据集大于规定的总数，则显示规定的最大条数；
            // 如果数据集小于或等于规定的总数，则全部显示
            return (items.size() > maxCount) ? maxCount :
                    ((items.size() <= (maxCount)) ? items.size() : 0);
        }

        return items.size();
    }

    @Override
    public T getItem(int position) {

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final ViewHolder createHolder(int position, View convertView, ViewGroup parent) {

        return ViewHolder.get(context, convertView, parent, layoutRes, position);
    }

    public abstract void bindView(View convertView, ViewHolder holder, T item, int position);

    public abstract void onItemClick(T item, int position);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = createHolder(position, convertView, parent);
        View view = holder.getConvertView();
        bindView(view, holder, getItem(position), position);
        // A new listener is set on every bind and replaces the one from the row's earlier
        // position, so a recycled row reports its current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onItemClick(getItem(position), position);
            }
        });
        return view;
    }
}
