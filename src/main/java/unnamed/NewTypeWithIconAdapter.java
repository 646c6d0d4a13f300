/*
 * List adapter that draws each string item as a row with a text label, an optional icon and a
 * divider, reusing rows through a ViewHolder stored in the view tag. selectedIndex decides which
 * row is drawn highlighted and bold, and iconResId decides whether every row shows the same icon.
 * Clicks on the row or on the icon are passed by position to the TypeSelectListener set through
 * setOnNewTypeWithIconListener.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.base.ui.BaseApplication;

public class NewTypeWithIconAdapter extends BaseSelectAdapter<String> {

    public int selectedIndex = -1;//选中的index

    /**
     * -1 hides the icon on every row; any other value is shown as an image resource.
     */
    public int iconResId = -1;

    public NewTypeWithIconAdapter(int selectedIndex,int iconResId){
        this.selectedIndex=selectedIndex;
        this.iconResId=iconResId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // A recycled convertView already carries its ViewHolder in its tag, so the lookups by id
        // happen only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.item_view_new_type_with_icon, parent, false);
            holder.setTextView((TextView) itemView.findViewById(R.id.text));
            holder.setIconView((ImageView) itemView.findViewById(R.id.icon));
            holder.setExtraView(itemView.findViewById(R.id.views));
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        holder.getTextView().setText(items.get(position));

        //初始化显示情况
        if (selectedIndex!=-1){
            if (selectedIndex==position){
                holder.getTextView().setTextColor(Color.parseColor("#E03236"));
                TextStyleUtils.makeBold(holder.getTextView());
            }else {
                holder.getTextView().setTextColor(Color.parseColor("#333333"));
                TextStyleUtils.setBold(holder.getTextView(),false);
            }
        }else {
            holder.getTextView().setTextColor(Color.parseColor("#333333"));
            TextStyleUtils.setBold(holder.getTextView(),false);
        }

        if (iconResId == -1){
            holder.getIconView().setVisibility(View.GONE);
        }else {
            holder.getIconView().setVisibility(View.VISIBLE);
            holder.getIconView().setImageResource(iconResId);
        }


        //初始化分割线
        if (position == items.size() - 1) {
            holder.getExtraView().setVisibility(View.GONE);
        } else {
            holder.getExtraView().setVisibility(View.VISIBLE);
        }


        // Listeners are rebound on each bind so the captured position matches the row now shown.
        // The listener field is read at click time, so setting it later still takes effect.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        // The icon has its own click listener, so a tap on it goes to onIconClick rather than
        // onItemClick.
        holder.getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (listener != null) {
                    listener.onIconClick(position);
                }
            }
        });

        return itemView;
    }

    /**
     * Holds the three child views of one row. Each setter also returns the view it stores.
     */
    public class ViewHolder {
        public TextView textView;

        public ImageView iconView;

        public View extraView;

        public TextView getTextView() {
            return textView;
        }

        public TextView setTextView(TextView textView) {
            this.textView = textView;
            return textView;
        }

        public View getExtraView() {
            return extraView;
        }

        public View setExtraView(View extraView) {
            this.extraView = extraView;
            return extraView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public ImageView setIconView(ImageView iconView) {
            this.iconView = iconView;
            return iconView;
        }
    }

    public interface TypeSelectListener {
        void onItemClick(int position);

        void onIconClick(int position);
    }

    /**
     * While this is null, clicks do nothing beyond the DSAgent.onClickView call.
     */
    public TypeSelectListener listener;

    public void setOnNewTypeWithIconListener(TypeSelectListener listener) {
        this.listener = listener;
    }
}
