/*
 * Feeds a single popup name list from one of three entity lists, with the mode fixed at
 * construction choosing which list drives the count, the items and the displayed name. Each list
 * is filled separately through its own update method, so lists for other modes can be held but are
 * not shown. Rows show only the entity's name in one recycled text view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralravik.crowd.house.entity.DgEntity;
import com.ralravik.crowd.house.entity.FhEntity;
import com.ralravik.crowd.house.entity.LcEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntityListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<DgEntity> dgEntities = new ArrayList<>();
    public ArrayList<FhEntity> fhEntities = new ArrayList<>();
    public ArrayList<LcEntity> lcEntities = new ArrayList<>();
    /**
     * 1 selects the dg list, 2 the lc list and 3 the fh list; any other value yields zero rows.
     */
    public int mode = 1;

    public EntityListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * 更新dg列表
     */
    public void updateDgList(List<DgEntity> list, boolean isClearAll) {
        // True replaces the contents and false appends; a null or empty list adds nothing, but the
        // list is still cleared when asked and the view still refreshes.
        if (isClearAll) {
            dgEntities.clear();
        }
        if (!isEmpty(list)) {
            dgEntities.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新fh列表
     */
    public void updateFhList(List<FhEntity> list, boolean isClearAll) {
        if (isClearAll) {
            fhEntities.clear();
        }
        if (!isEmpty(list)) {
            fhEntities.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新lc列表
     */
    public void updateLcList(List<LcEntity> list, boolean isClearAll) {
        if (isClearAll) {
            lcEntities.clear();
        }
        if (!isEmpty(list)) {
            lcEntities.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Treats null the same as an empty collection.
     */
    public boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    @Override
    public int getCount() {
        if (mode == 1) {
            return dgEntities.size();
        } else if (mode == 2) {
            return lcEntities.size();
        } else if (mode == 3) {
            return fhEntities.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mode == 1) {
            return dgEntities.get(position);
        } else if (mode == 2) {
            return lcEntities.get(position);
        } else if (mode == 3) {
            return fhEntities.get(position);
        }
        // Not reached through the adapter for other modes, since getCount is 0 there.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holder = null;
        if (convertView == null) {
            // Inflating without a parent means the row root's layout_ attributes from the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_pop_list_name_item, null);
            holder = new TextHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }
        // Must follow the same mode branches as getCount so the position is in range for the
        // chosen list.
        if (mode == 1) {
            TextHolder.getNameView(holder).setText(dgEntities.get(position).getDgName());
        } else if (mode == 2) {
            TextHolder.getNameView(holder).setText(lcEntities.get(position).getLcName());
        } else if (mode == 3) {
            TextHolder.getNameView(holder).setText(fhEntities.get(position).getFhName());
        }
        return convertView;
    }

    public static class TextHolder {
        public TextView nameView;

        public TextHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.nameView);
        }

        public static TextView getNameView(TextHolder holder) {
            return holder.nameView;
        }
    }
}
