/*
 * Shows dial codes in a list, each row with its label and code, and tracks one selected code that
 * a row tap sets; a tap only updates that selection and repaints, so a caller reads the choice
 * through getSelectedCode.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralravik.customer.entity.PhoneCodeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * List of dial codes (label and code) in the phone-type sheet. A tap selects a row's code; the
 * selected row is highlighted.
 */
public class AreaCodeAdapter extends BaseAdapter {
    private final Context context;
    private List<PhoneCodeEntity> data = new ArrayList<>();
    private String selectedCode = "";

    public AreaCodeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PhoneCodeEntity> data) {
        // Keeps the given list itself rather than a copy; null becomes an empty list so getCount
        // never meets a null.
        this.data = data != null ? data : new ArrayList<PhoneCodeEntity>();
        notifyDataSetChanged();
    }

    public void setSelectedCode(String code) {
        // Null is stored as ""; a row whose key is null is never shown as selected either way.
        selectedCode = code != null ? code : "";
        notifyDataSetChanged();
    }

    public String getSelectedCode() {
        return selectedCode;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PhoneCodeEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area_code, parent, false);
        }
        final PhoneCodeEntity item = getItem(position);
        TextView label = convertView.findViewById(R.id.area_code_label);
        TextView code = convertView.findViewById(R.id.area_code_value);
        label.setText(item.value);
        code.setText(item.key);
        // A row is selected only when its key equals the selected code; with keys A and B and
        // selection B, only row B gets the selected color.
        boolean selected = item.key != null && item.key.equals(selectedCode);
        int color = ContextCompat.getColor(context, selected ? R.color.area_code_selected : R.color.area_code_normal);
        label.setTextColor(color);
        code.setTextColor(color);
        // Set on each bind because recycled rows come back with the listener of the row they
        // showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedCode(item.key);
            }
        });
        return convertView;
    }
}
