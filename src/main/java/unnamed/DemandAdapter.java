/*
 * Backs a list of one customer's demands: setDemands replaces the rows, and getView fills one
 * recycled row per demand with a summary line, area and house type. Each row's edit icon opens
 * AddDemandActivity with that demand and the adapter's customer, unless the stored user role is
 * "2", which only gets a toast. The customer can be swapped with setCusEntity, and clicks after
 * that pass the new customer, since the listener reads the field at click time.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.customer.R;
import com.ralravik.customer.activity.AddDemandActivity;
import com.ralravik.customer.entity.CusDemandEntity;
import com.ralravik.customer.entity.MyCusEntity;

import java.util.ArrayList;
import java.util.List;

public class DemandAdapter extends BaseAdapter {
    public Context context;
    public MyCusEntity cusEntity;
    /**
     * The adapter's own copy of the rows; setDemands refills it in place rather than keeping the
     * caller's list.
     */
    public List<CusDemandEntity> demands = new ArrayList<>();

    public DemandAdapter(Context context, MyCusEntity cusEntity) {
        this.context = context;
        this.cusEntity = cusEntity;
    }

    public static Context getContext(DemandAdapter adapter) {
        return adapter.context;
    }

    public static MyCusEntity getCusEntity(DemandAdapter adapter) {
        return adapter.cusEntity;
    }

    public void setCusEntity(MyCusEntity cusEntity) {
        this.cusEntity = cusEntity;
    }

    /**
     * Copies the elements, so later changes to the caller's list are not seen until the next call;
     * a null list makes addAll throw.
     */
    public void setDemands(List<CusDemandEntity> list) {
        this.demands.clear();
        this.demands.addAll(list);
        notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.demands.size();
    }

    @Override // android.widget.Adapter
    public CusDemandEntity getItem(int i) {
        return this.demands.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0L;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        DemandHolder demandHolder;
        final CusDemandEntity item = getItem(i);
        // A new row is inflated only when there is no view to recycle; the holder stored as its
        // tag avoids repeated findViewById on reuse.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_cus_detail_demand, viewGroup, false);
            demandHolder = new DemandHolder(view);
            view.setTag(demandHolder);
        } else {
            demandHolder = (DemandHolder) view.getTag();
        }
        // Joins the fields with no separators other than two spaces and the hash marks: require
        // type "A", price type "B" and price "C" give "#A  BC#".
        DemandHolder.getBuyView(demandHolder).setText("#" + item.getRequireTypeStr() + "  " + item.getPriceTypeStr() + item.getPriceStr() + "#");
        DemandHolder.getAddrView(demandHolder).setText(item.getPurposeAreaNameStr());
        DemandHolder.getHouseView(demandHolder).setText(item.getHouseTypeStr());
        // A fresh listener is set on every bind, because a recycled row would otherwise keep the
        // previous position's demand.
        DemandHolder.getEditIcon(demandHolder).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view2) {
                DSAgent.onClickView(view2);
                // The role is read at click time, and only the exact value "2" is blocked.
                String role = UserPrefs.getUserRole(DemandAdapter.this.context);
                if (!TextUtils.isEmpty(role) && "2".equals(role)) {
                    AppUtils.showToast(DemandAdapter.this.context, "您的身份暂不能开展业务", 2);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("demandEntity", item);
                bundle.putSerializable("entity", DemandAdapter.this.cusEntity);
                ActivityNavigator.startActivity(DemandAdapter.this.context, AddDemandActivity.class, bundle, 2);
            }
        });
        // Both branches set visibility because a recycled row keeps its old state; with 3 demands,
        // positions 0 and 1 show the divider and position 2 hides it.
        if (i < this.demands.size() - 1) {
            DemandHolder.getDivider(demandHolder).setVisibility(View.VISIBLE);
            return view;
        }
        DemandHolder.getDivider(demandHolder).setVisibility(View.GONE);
        return view;
    }

    public static class DemandHolder {
        public TextView buyView;
        public TextView addrView;
        public TextView houseView;
        public ImageView editIcon;
        public View divider;

        public DemandHolder(View view) {
            this.buyView = (TextView) view.findViewById(R.id.tv_demand_buy);
            this.addrView = (TextView) view.findViewById(R.id.tv_demand_buy_addr);
            this.houseView = (TextView) view.findViewById(R.id.tv_demand_buy_house);
            this.editIcon = (ImageView) view.findViewById(R.id.im_edit_demand);
            this.divider = view.findViewById(R.id.line);
        }

        public static TextView getBuyView(DemandHolder demandHolder) {
            return demandHolder.buyView;
        }

        public static TextView getAddrView(DemandHolder demandHolder) {
            return demandHolder.addrView;
        }

        public static TextView getHouseView(DemandHolder demandHolder) {
            return demandHolder.houseView;
        }

        public static ImageView getEditIcon(DemandHolder demandHolder) {
            return demandHolder.editIcon;
        }

        public static View getDivider(DemandHolder demandHolder) {
            return demandHolder.divider;
        }
    }
}
