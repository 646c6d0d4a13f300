/*
 * Shows schedule entries in a list, one row per entry with its formatted insert time, title and
 * content. setSchedules replaces the adapter's own list and refreshes the view. getView reuses
 * rows through a ViewHolder kept in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralravik.customer.R;
import com.ralravik.customer.entity.MyCooEntity;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {
    public Context context;
    /**
     * Owned by the adapter. Entries from callers are copied into it, and the callers' lists are
     * never kept.
     */
    public List<MyCooEntity.ScheduleInfo> schedules = new ArrayList<MyCooEntity.ScheduleInfo>();

    public ScheduleAdapter(Context context){
        this.context = context;
    }

    @Override
    public MyCooEntity.ScheduleInfo getItem(int position) {
        return schedules.get(position);
    }
    /**
     * clear followed by addAll copies the entries, so later changes to the caller's list do not
     * appear until this is called again. notifyDataSetChanged then redraws the rows.
     */
    public void setSchedules(List<MyCooEntity.ScheduleInfo> schedules) {
        this.schedules.clear();
        this.schedules.addAll(schedules);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return schedules.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MyCooEntity.ScheduleInfo entity = getItem(position);
        // A row is inflated only when no recycled view is offered, and its holder is stored in the
        // tag so later calls skip findViewById.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coo_detail_info,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // insertTime must be a decimal millisecond string, or Long.parseLong throws
        // NumberFormatException. The row reads as "<yyyy/MM/dd HH:mm> <title>".
        holder.getTitleView().setText(DateUtils.formatMillis(Long.parseLong(entity.getInsertTime()), "yyyy/MM/dd HH:mm") + " " + entity.getScheduleTitle());
        holder.getMessageView().setText(entity.getScheduleContent());
        // Both branches set visibility, because a recycled row may still carry the first row's
        // GONE state.
        if (position == 0) {
            holder.getDividerLine().setVisibility(View.GONE);
        } else {
            holder.getDividerLine().setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public class ViewHolder{
        public TextView titleView;
        public TextView messageView;
        public View dividerLine;

        public ViewHolder(View view){
            titleView = view.findViewById(R.id.tv_title);
            messageView = view.findViewById(R.id.tv_msg);
            dividerLine = view.findViewById(R.id.line1);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getMessageView() {
            return messageView;
        }

        public View getDividerLine() {
            return dividerLine;
        }
    }
}
