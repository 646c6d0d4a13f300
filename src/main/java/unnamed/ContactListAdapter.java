/*
 * Binds a list of contact models to recycled rows of layout_contact_item, showing each contact's
 * name and phone, and forwards row taps to one OnItemClickListener. setData replaces the list and
 * refreshes the view, and getView reuses rows through a ViewHolder kept in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.usercenter.R;
import com.ralravik.usercenter.entity.ContactInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Emergency contacts of the profile screen: one row a contact (name and phone); tapping a row
 * hands its contact to the listener.
 */
public class ContactListAdapter extends BaseAdapter {

    public Context context;
    public List<ContactInfoModel> items = new ArrayList<>();
    public OnItemClickListener listener;

    public ContactListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ContactInfoModel> data) {
        // The adapter keeps its own list and copies data's elements into it, so later changes to
        // the caller's list show only after another setData.
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ContactInfoModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's id is just its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ContactInfoModel item = getItem(position);
        ViewHolder holder;
        // A row is inflated only when none is recycled; a recycled row carries the ViewHolder that
        // was put in its tag when it was inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_contact_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every bind, with an empty value written as an empty string, so a recycled
        // row shows this contact's values and not the last one's.
        holder.nameView.setText(StringUtils.isEmpty(item.getContactName()) ? "" : item.getContactName());
        holder.phoneView.setText(StringUtils.isEmpty(item.getContactPhone()) ? "" : item.getContactPhone());
        // The click listener is set again on each bind because a recycled row may have belonged to
        // another position; item is captured here so a tap reports this row's contact. The
        // listener field is read at tap time, so a listener set later still gets taps.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView phoneView;

        public ViewHolder(View view) {
            nameView = view.findViewById(R.id.tv_contact_name);
            phoneView = view.findViewById(R.id.tv_contact_phone);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ContactInfoModel entity);
    }
}
