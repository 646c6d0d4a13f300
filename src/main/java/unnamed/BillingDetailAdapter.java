/*
 * Binds billing detail records to list rows, each showing a name, a signed amount and a deal
 * number. The records are copied into the adapter's own list at construction. getView keeps a
 * holder in each inflated row's tag, so the view lookups run once per inflated row and recycled
 * rows reuse them.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralravik.usercenter.R;
import com.ralravik.usercenter.entity.BillingDetailModel;

import java.util.ArrayList;
import java.util.List;

public class BillingDetailAdapter extends BaseAdapter {

    public Context context;
    public List<BillingDetailModel> items = new ArrayList<>();

    /**
     * data must be non-null; addAll copies its elements, so later changes to the caller's list are
     * not seen here.
     */
    public BillingDetailAdapter(Context context, List<BillingDetailModel> data) {
        this.context = context;
        this.items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BillingDetailModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;
        BillingDetailModel model = getItem(position);
        ItemHolder holder = null;
        // A fresh row is inflated and its three text views are cached in a holder stored as the
        // tag; a recycled row must carry a holder set by this branch.
        if (convertView == null) {
            holder = new ItemHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.layout_js_detail_item, parent, false);
            holder.setNameView((TextView) itemView.findViewById(R.id.tv_name));
            holder.setMoneyView((TextView) itemView.findViewById(R.id.tv_money));
            holder.setNumberView((TextView) itemView.findViewById(R.id.tv_number));
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ItemHolder) itemView.getTag();
        }
        holder.getNameView().setText(model.getWymc());
        // Zero and positive amounts get a "+" prefix, so 0 shows as "+" followed by the formatted
        // zero; negative amounts get no prefix, so any sign comes from the formatter.
        holder.getMoneyView().setText((model.getBillingPrice() < 0 ? "" : "+") + HouseTagUtils.formatPriceFixed(model.getBillingPrice()));
        // The value follows a fixed Chinese label meaning transaction number.
        holder.getNumberView().setText("成交单号：" + model.getGzdh() );
        return itemView;
    }

    /**
     * Caches the three text views of one row; each setter returns the view it stores.
     */
    public class ItemHolder {
        public TextView nameView;
        public TextView moneyView;
        public TextView numberView;

        public TextView getNameView() {
            return nameView;
        }

        public TextView setNameView(TextView nameView) {
            this.nameView = nameView;
            return nameView;
        }

        public TextView getMoneyView() {
            return moneyView;
        }

        public TextView setMoneyView(TextView moneyView) {
            this.moneyView = moneyView;
            return moneyView;
        }

        public TextView getNumberView() {
            return numberView;
        }

        public TextView setNumberView(TextView numberView) {
            this.numberView = numberView;
            return numberView;
        }
    }
}
