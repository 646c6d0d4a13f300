/*
 * Shows a list of CJEntity records in an Android list through a BaseAdapter. Each row is inflated
 * from layout_cj_item once, and its six text views are kept in a ViewHolder stored in the view's
 * tag. getView then fills them from the entity at that position. The adapter reads the list it was
 * given directly, so its count and rows follow that list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralravik.usercenter.R;
import com.ralravik.usercenter.entity.CJEntity;

import java.util.ArrayList;
import java.util.List;

public class CjListAdapter extends BaseAdapter {

    public List<CJEntity> items = new ArrayList();
    public Context context;
    /**
     * The given list replaces the empty default, so it must be non-null: getCount and getItem call
     * it directly.
     */
    public CjListAdapter(Context context,List<CJEntity> datas) {
        this.context = context;
        this.items = datas;
    }

    @Override
    public CJEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CJEntity item = getItem(position);

        ViewHolder viewHolder = null;
        // A null convertView means there is no recycled row: inflate one without attaching it,
        // since the adapter returns it to the parent, and cache its views in the tag; a recycled
        // row reuses that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_cj_item, parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.getNameView().setText(item.getWymc());
        viewHolder.getNumberView().setText(item.getGzdh());
        viewHolder.getCjStateView().setText(item.getCjlxStr());
        viewHolder.getHzStateView().setText(item.getHzlxStr());

        // getCjrq must hold epoch milliseconds as a decimal string; Long.parseLong throws
        // NumberFormatException on anything else, including null.
        viewHolder.getCjDateView().setText(DateUtils.formatMillis(Long.parseLong(item.getCjrq()), "yy/MM/dd"));
        viewHolder.getProgressView().setText(item.getYwjd());

        return convertView;
    }

    /**
     * Looks up the row's six TextViews once in the constructor, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        public TextView nameView;
        public TextView numberView;
        public TextView cjStateView;
        public TextView hzStateView;
        public TextView cjDateView;
        public TextView progressView;
        public ViewHolder(View view) {
            nameView = view.findViewById(R.id.tv_name);
            numberView = view.findViewById(R.id.tv_number);
            cjStateView = view.findViewById(R.id.tv_cj_state);
            hzStateView = view.findViewById(R.id.tv_hz_state);
            cjDateView = view.findViewById(R.id.tv_cj_data);
            progressView = view.findViewById(R.id.tv_progress);
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getNumberView() {
            return numberView;
        }

        public TextView getCjStateView() {
            return cjStateView;
        }

        public TextView getHzStateView() {
            return hzStateView;
        }

        public TextView getCjDateView() {
            return cjDateView;
        }

        public TextView getProgressView() {
            return progressView;
        }
    }
}
