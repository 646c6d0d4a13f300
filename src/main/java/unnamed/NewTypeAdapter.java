package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;
import com.ralravik.common.db.DictBean;

/**
 * Rows of a selection sheet: plain strings or dictionary entries (shown by name). The marked row
 * is the selected position; without one, the row named like the hint (the current choice), and
 * without a hint, the dictionary entry whose value is the default value.
 */
public class NewTypeAdapter<T> extends BaseSelectAdapter<T> {
    private int selectedPosition;
    private String hint;
    private String defaultValue;

    public NewTypeAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public NewTypeAdapter(int selectedPosition, String hint, String defaultValue) {
        this.selectedPosition = selectedPosition;
        this.hint = hint;
        this.defaultValue = defaultValue;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.item_view_new_type, parent, false);
        }
        TextView text = convertView.findViewById(R.id.apply_expand_txt_expand);
        T item = items.get(position);
        String name = item instanceof DictBean ? ((DictBean) item).getName() : String.valueOf(item);
        text.setText(name);
        boolean marked;
        if (selectedPosition != -1) {
            marked = selectedPosition == position;
        } else if (!TextUtils.isEmpty(hint)) {
            marked = hint.equals(name);
        } else {
            marked = item instanceof DictBean && String.valueOf(((DictBean) item).getValue()).equals(defaultValue);
        }
        // A recycled row keeps the previous styling, so both states are set.
        if (marked) {
            text.setTextColor(Color.parseColor("#E03236"));
            TextStyleUtils.makeBold(text);
        } else {
            text.setTextColor(Color.parseColor("#333333"));
            TextStyleUtils.setBold(text, false);
        }
        return convertView;
    }
}
