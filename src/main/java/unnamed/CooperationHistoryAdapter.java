/*
 * Binds a list of cooperation records to rows showing the worker's avatar, name, a status label,
 * deal count and service score. getView reuses a row's ViewHolder when Android hands back a
 * recycled view, then rebinds every field and both click listeners from the entity at that
 * position. Tapping the phone icon opens a sheet of the worker's numbers to call; tapping the row
 * opens the detail screen for that record's id. The context must be an AppCompatActivity, because
 * the phone handler casts it to reach the fragment manager. setItems replaces the whole list and
 * refreshes the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.widget.CircleImageView;
import com.ralravik.customer.R;
import com.ralravik.customer.activity.CooperationDetailActivity;
import com.ralravik.customer.entity.MyCooEntity;

import java.util.ArrayList;
import java.util.List;

public class CooperationHistoryAdapter extends BaseAdapter {
    /**
     * Backing list read by getCount, getItem and getView; setItems fills it with a copy of the
     * caller's list.
     */
    public List<MyCooEntity> items = new ArrayList<>();
    public Context context;

    public CooperationHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MyCooEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        MyCooEntity entity = getItem(position);
        // A fresh row is inflated and its views looked up once, then cached in the tag; a recycled
        // row reads the holder back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cus_detail_coo_history, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Glide is bound to the row view, so the image load follows that view's lifecycle.
        Glide.with(convertView).load(entity.getHeadPic()).into(ViewHolder.getAvatar(vh));
        ViewHolder.getName(vh).setText(entity.getWorkerName());
        // Only state "2" gets the red style; "1" and "3" to "7" share the blue style with their
        // own text, and any other state leaves the status view unchanged.
        switch (entity.getState()) {
            case "2":
                ViewHolder.getStatus(vh).setText("合作中");
                ViewHolder.getStatus(vh).setBackgroundResource(R.drawable.sex_woman_bg);
                ViewHolder.getStatus(vh).setTextColor(Color.parseColor("#E03236"));
                break;
            case "1":
                ViewHolder.getStatus(vh).setText("合作邀请");
                ViewHolder.getStatus(vh).setBackgroundResource(R.drawable.sex_man_bg);
                ViewHolder.getStatus(vh).setTextColor(Color.parseColor("#ff3d5688"));
                break;
            case "3":
                ViewHolder.getStatus(vh).setText("对方已拒绝");
                ViewHolder.getStatus(vh).setBackgroundResource(R.drawable.sex_man_bg);
                ViewHolder.getStatus(vh).setTextColor(Color.parseColor("#ff3d5688"));
                break;
            case "4":
                ViewHolder.getStatus(vh).setText("已结束");
                ViewHolder.getStatus(vh).setBackgroundResource(R.drawable.sex_man_bg);
                ViewHolder.getStatus(vh).setTextColor(Color.parseColor("#ff3d5688"));
                break;
            case "5":
                ViewHolder.getStatus(vh).setText("黑名单");
                ViewHolder.getStatus(vh).setBackgroundResource(R.drawable.sex_man_bg);
                ViewHolder.getStatus(vh).setTextColor(Color.parseColor("#ff3d5688"));
                break;
            case "6":
                ViewHolder.getStatus(vh).setText("结束合作中");
                ViewHolder.getStatus(vh).setBackgroundResource(R.drawable.sex_man_bg);
                ViewHolder.getStatus(vh).setTextColor(Color.parseColor("#ff3d5688"));
                break;
            case "7":
                ViewHolder.getStatus(vh).setText("已取消");
                ViewHolder.getStatus(vh).setBackgroundResource(R.drawable.sex_man_bg);
                ViewHolder.getStatus(vh).setTextColor(Color.parseColor("#ff3d5688"));
                break;
            default:
                break;
        }
        // An empty deal count is shown as "0".
        ViewHolder.getNumber(vh).setText("历史成交" + (StringUtils.isEmpty(entity.getHistoryTotalRecord()) ? "0" : entity.getHistoryTotalRecord()) + "套");
        ViewHolder.getScore(vh).setText("服务评分" + entity.getAvgServiceScore());
        // A new listener is set on each bind, replacing any set earlier on a recycled row, so the
        // click always uses this row's entity.
        ViewHolder.getPhoneView(vh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // A null or empty phone list shows a toast instead of opening the sheet.
                if (entity.getWorkerPhones() != null && entity.getWorkerPhones().size() != 0) {
                    SelectorSheetHelper.getInstance().showExpandableTypeSheet((Activity) context, ((AppCompatActivity) context).getSupportFragmentManager(), entity.getWorkerName(), "", entity.getWorkerPhones(), -1, -1, R.mipmap.icon_list_call, new PickerListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position indexes the same phone list passed to the sheet, so it
                            // selects the number that was tapped.
                            AppUtils.callPhone((Activity) context, entity.getWorkerPhones().get(position));
                        }

                        @Override
                        public void onIconClick(int position) {

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    AppUtils.showToast(context, "暂无联系方式", 2);
                }
            }
        });
        // The detail screen receives the record id under the key "id".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle = new Bundle();
                bundle.putString("id", entity.getId());
                ActivityNavigator.startActivity(context, CooperationDetailActivity.class, bundle);
            }
        });
        return convertView;
    }

    /**
     * Clears first, then copies the given list in, so the adapter does not hold the caller's list;
     * a null argument throws from addAll.
     */
    public void setItems(List<MyCooEntity> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        notifyDataSetInvalidated();
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is inflated; the static
     * getters just return those fields.
     */
    public static class ViewHolder {
        public TextView name, status, number, score;
        public CircleImageView avatar;
        public ImageView phoneView;

        public ViewHolder(View convertView) {
            avatar = convertView.findViewById(R.id.im_pic);
            name = convertView.findViewById(R.id.name);
            status = convertView.findViewById(R.id.tv_coo_status);
            number = convertView.findViewById(R.id.number);
            score = convertView.findViewById(R.id.cord);
            phoneView = convertView.findViewById(R.id.phone_view);
        }

        public static CircleImageView getAvatar(ViewHolder vh) {
            return vh.avatar;
        }

        public static TextView getName(ViewHolder vh) {
            return vh.name;
        }

        public static TextView getStatus(ViewHolder vh) {
            return vh.status;
        }

        public static TextView getNumber(ViewHolder vh) {
            return vh.number;
        }

        public static TextView getScore(ViewHolder vh) {
            return vh.score;
        }

        public static ImageView getPhoneView(ViewHolder vh) {
            return vh.phoneView;
        }
    }
}
