/*
 * Shows cooperation records in a RecyclerView and forwards row, phone and evaluation taps to a
 * MyCooListener. Each bind uses role and the entity's state code to decide whether the option bar
 * and a status badge show. It fills the house line in one of three ways: a linked demand summary,
 * a listing name that opens a detail screen found by class name at run time, or nothing. The
 * adapter owns its list, which setCooperations replaces and appendCooperations extends. The holder
 * resolves positions at click time and looks the entities up in that list.
 */
package com.ralravik.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.customer.R;
import com.ralravik.customer.entity.CusDemandEntity;
import com.ralravik.customer.entity.MyCooEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.StringUtils;
import unnamed.TextStyleUtils;

//我的合作列表
public class MyCooAdapter extends RecyclerView.Adapter<MyCooAdapter.ViewHolder> {

    public Context context;
    /**
     * Compared against the string "3" when binding; together with state "4" it shows the option
     * bar.
     */
    public String role;
    public List<MyCooEntity> cooperations = new ArrayList<>();

    public MyCooAdapter(Context context, String role) {
        this.context = context;
        this.role = role;
    }

    public void setCooperations(List<MyCooEntity> cooperations) {
        this.cooperations.clear();
        this.cooperations.addAll(cooperations);
        notifyDataSetChanged();
    }

    public void appendCooperations(List<MyCooEntity> items) {
        // Inserts after the current last row; e.g. 20 rows plus 10 items notifies positions 20 to
        // 29.
        int position = cooperations.size();
        cooperations.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    public MyCooListener listener;

    /**
     * Every callback receives the entity itself, not its position.
     */
    public interface MyCooListener {
        void onItemClick(MyCooEntity entity);

        void onPhoneClick(MyCooEntity entity);

        void onAddEvaluationClick(MyCooEntity entity);
    }

    /**
     * Sets the listener read both by the holder's click handler and by the house-line handlers
     * bound per row; null turns those callbacks off.
     */
    public void setOnMyCusListener(MyCooListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_cooperation, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MyCooEntity entity = cooperations.get(position);
        // The option bar appears only when role is "3" and the state is "4"; any other pair hides
        // it, which also resets recycled holders.
        if ("3".equals(role) && "4".equals(entity.getState())) {
            holder.optionLayout.setVisibility(View.VISIBLE);
        } else {
            holder.optionLayout.setVisibility(View.GONE);
        }
        holder.nameText.setText(entity.getWorkerName());
        holder.cusNameText.setText(entity.getUserName());
        // A linked demand takes precedence over lpName. If neither is present, houseTypeText and
        // houseText are cleared and houseText gets no click listener.
        if(!StringUtils.isEmpty(entity.getRequireId()) && entity.getRequireModel() != null){
            CusDemandEntity requireModel = entity.getRequireModel();
            holder.houseTypeText.setText("客户需求：");
            // Joins the demand fields with single spaces, except price type and price, which are
            // joined directly.
            holder.houseText.setText(requireModel.getRequireTypeStr() + " " + requireModel.getPurposeAreaNameStr() + " " + requireModel.getHouseTypeStr() + " " + requireModel.getPriceTypeStr() + requireModel.getPriceStr());
            holder.houseText.setTextColor(Color.parseColor("#666666"));
            // A new listener is attached at each bind so that it captures this row's entity;
            // tapping the house line reports it as an item click.
            holder.houseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    if (listener != null) {
                        listener.onItemClick(entity);
                    }
                }
            });
        }else if(!StringUtils.isEmpty(entity.getLpName())){
            holder.houseTypeText.setText("意向房源：");
            holder.houseText.setText(entity.getLpName());
            holder.houseText.setTextColor(Color.parseColor("#3D5688"));
            holder.houseText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    // Only house types "1" and "2" start an activity, each passing the listing id
                    // as houseId along with its own type code; any other code only reports the
                    // click.
                    if ("1".equals(entity.getHouseType())) {
                        try {
                            //租房
                            Class<?> ZFActivity = Class.forName("com.ralravik.crowd.house.activity.ZFHouseDetailsActivity");
                            Intent intent = new Intent(context, ZFActivity);
                            intent.putExtra("houseId", entity.getFhId());
                            intent.putExtra("houseType", "1");
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else if ("2".equals(entity.getHouseType())) {
                        try {
                            //二手房
                            Class<?> ESFActivity = Class.forName("com.ralravik.crowd.house.activity.ESFHouseDetailsActivity");
                            Intent intent = new Intent(context, ESFActivity);
                            intent.putExtra("houseId", entity.getFhId());
                            intent.putExtra("houseType", "2");
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else{
            // Clearing both the text and the listener stops a recycled holder from showing or
            // opening the previous row's house.
            holder.houseTypeText.setText("");
            holder.houseText.setText("");
            holder.houseText.setOnClickListener(null);
            holder.houseText.setClickable(false);
        }
        // insertDate is parsed as a long before formatting; a non-numeric or null value throws
        // NumberFormatException out of the bind.
        holder.timeText.setText(DateUtils.formatMillis(Long.parseLong(entity.getInsertDate()), "yyyy/MM/dd HH:mm"));

        // State codes "6", "7", "3" and "4" each show a badge: "6" uses red text on the woman
        // background and the others use blue on the man background. Any other code hides the
        // badge.
        if ("6".equals(entity.getState())) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("结束合作中");
            holder.statusText.setTextColor(Color.parseColor("#E03026"));
            holder.statusText.setBackgroundResource(R.drawable.sex_woman_bg);
        } else if ("7".equals(entity.getState())) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("已取消");
            holder.statusText.setTextColor(Color.parseColor("#3D5688"));
            holder.statusText.setBackgroundResource(R.drawable.sex_man_bg);
        } else if ("3".equals(entity.getState())) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("对方已拒绝");
            holder.statusText.setTextColor(Color.parseColor("#3D5688"));
            holder.statusText.setBackgroundResource(R.drawable.sex_man_bg);
        } else if ("4".equals(entity.getState())) {
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("已结束");
            holder.statusText.setTextColor(Color.parseColor("#3D5688"));
            holder.statusText.setBackgroundResource(R.drawable.sex_man_bg);
        } else {
            holder.statusText.setVisibility(View.GONE);
        }

        // Only status "1" shows the evaluated label; any other value, null included, shows the
        // write-evaluation label. A tap still goes to onAddEvaluationClick in both cases.
        if ("1".equals(entity.getInitiatorPjStatus())) {
            holder.addEvaluationText.setText("已评价");
        } else {
            holder.addEvaluationText.setText("写评价");
        }

    }

    @Override
    public int getItemCount() {
        return cooperations.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ConstraintLayout rootLayout;
        public TextView nameText;
        public TextView cusNameText;
        public TextView houseTypeText;
        public TextView houseText;
        public TextView timeText;
        public TextView statusText;

        public TextView addEvaluationText;
        public TextView phoneText;

        public ConstraintLayout optionLayout;

        /**
         * Registers itself once as the click handler for the root, phone and evaluation views, so
         * binds need not attach listeners for them.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root);
            nameText = itemView.findViewById(R.id.tv_name);
            // Bold is applied once here and stays with the view across rebinds.
            TextStyleUtils.makeBold(nameText);
            cusNameText = itemView.findViewById(R.id.tv_cus_name);
            houseText = itemView.findViewById(R.id.tv_house);
            houseTypeText = itemView.findViewById(R.id.textHouse);
            timeText = itemView.findViewById(R.id.tv_time);
            phoneText = itemView.findViewById(R.id.phone_view);
            optionLayout = itemView.findViewById(R.id.rl_option);

            addEvaluationText = itemView.findViewById(R.id.tv_add_pj);

            statusText = itemView.findViewById(R.id.tv_coo_status);
            rootLayout.setOnClickListener(this);
            phoneText.setOnClickListener(this);
            addEvaluationText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // Position is read at tap time; a negative value (NO_POSITION while the holder has no
            // bound item) ends the handler.
            int position = getAdapterPosition();
            if (position < 0) {
                return;
            }
            // Dispatches by view id; each branch checks the listener for null because it is
            // optional.
            if (v.getId() == R.id.root) {
                if (listener != null) {
                    listener.onItemClick(cooperations.get(position));
                }
            } else if (v.getId() == R.id.phone_view) {
                if (listener != null) {
                    listener.onPhoneClick(cooperations.get(position));
                }
            } else if (v.getId() == R.id.tv_add_pj) {
                if (listener != null) {
                    listener.onAddEvaluationClick(cooperations.get(position));
                }
            }
        }
    }
}
