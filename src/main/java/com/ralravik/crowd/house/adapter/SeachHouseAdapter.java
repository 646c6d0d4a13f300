/*
 * Shows keyword suggestions from KeywordRelation entries. Each row has a category label from
 * getTypeName, a location line, a listing count from getCount, and the name with the first
 * occurrence of the typed keyword colored. tradeType "1" switches the count wording and type-5
 * counts to rentals; any other value uses the sale wording. setKeyword and setTradeType only store
 * values, so the list must be rebound to pick up a change. A tap passes the tapped KeywordRelation
 * to the KeywordListener.
 */
package com.ralravik.crowd.house.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.adapter.BaseRecycleViewAdapter;
import com.ralravik.crowd.house.entity.KeywordRelation;

import java.util.List;

import unnamed.KeywordListener;
import unnamed.TextStyleUtils;

/**
 * 模糊搜索提示文字
 */
public class SeachHouseAdapter extends BaseRecycleViewAdapter<KeywordRelation> {
    public String keyword;
    public String tradeType; //出售 租赁 默认出售

    public SeachHouseAdapter(Context context, List<KeywordRelation> dataList) {
        super(context, dataList);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        KeywordRelation relation = items.get(position);
        HouseViewHolder vh = (HouseViewHolder) holder;
        vh.typeLabel.setText(getTypeName(relation.type));
        StringBuffer area = new StringBuffer();
        // A non-empty parentValue replaces both areaName and placeName. Otherwise they are joined
        // by two spaces: "X" and "Y" give "X  Y", and with an empty placeName the trailing spaces
        // stay.
        if (!TextUtils.isEmpty(relation.parentValue)) {
            area.append(relation.parentValue);
        } else {
            if (!TextUtils.isEmpty(relation.areaName)) {
                area.append(relation.areaName).append("  ");
            }
            if (!TextUtils.isEmpty(relation.placeName)) {
                area.append(relation.placeName);
            }
        }
        vh.areaView.setText(area.toString());
        int count = getCount(relation);
        // A count of 0 or less shows the no-listings text instead of a number.
        if (count > 0) {
            if (tradeType.equals("1")) {
                vh.countView.setText(count + "套在租");
            } else {
                vh.countView.setText(count + "套在售");
            }
        } else {
            vh.countView.setText("暂无房源");
        }
        String name = relation.name;
        if (!TextUtils.isEmpty(name)) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(name);
            // Matching uses indexOf, so it is case-sensitive and only the first occurrence is
            // colored. For example, keyword "ab" in "xabab" colors indices 1 to 3, with the end
            // excluded.
            int keyBegin = -1;
            if (!TextUtils.isEmpty(keyword)) {
                keyBegin = name.indexOf(keyword);
            }
            int keywordColor = context.getResources().getColor(R.color.C6);
            if (keyBegin != -1) {
                int keyEnd = keyBegin + keyword.length();
                stringBuilder.setSpan(new ForegroundColorSpan(keywordColor), keyBegin, keyEnd,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            vh.nameView.setText(stringBuilder);
        } else {
            vh.nameView.setText("");
        }
    }

    /**
     * Types 3 and 4 share one label, as do 5 and 6. Any other value, including 0, keeps the label
     * assigned before the switch.
     */
    public final String getTypeName(int type) {
        String result = "学校";
        switch (type) {
            case 1:
                result = "城区";
                break;
            case 2:
                result = "商圈";
                break;
            case 3:
            case 4:
                result = "地铁";
                break;
            case 5:
            case 6:
                result = "小区";
                break;
        }
        return result;
    }

    /**
     * Types 1 to 4 and any unknown type use count. Only type 5 chooses rentCount when tradeType is
     * "1" and saleCount otherwise. Type 6 falls to the default and uses count.
     */
    public final int getCount(KeywordRelation relation) {
        int result = 0;
        switch (relation.type) {
            case 1:
            case 2:
            case 3:
            case 4:
                result = relation.count;
                break;
            case 5:
                if (tradeType.equals("1")) {
                    result = relation.rentCount;
                } else {
                    result = relation.saleCount;
                }
                break;
            default:
                result = relation.count;
                break;
        }
        return result;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_house_keyword, parent, false);
        return new HouseViewHolder(view);
    }

    public KeywordListener clickListener;

    public void setOnClickListener(KeywordListener listener) {
        clickListener = listener;
    }

    public class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView typeLabel;
        public TextView nameView;
        public TextView countView;
        public TextView areaView;

        public HouseViewHolder(View view) {
            super(view);
            typeLabel = view.findViewById(R.id.rb_type_label);
            nameView = view.findViewById(R.id.rb_type_name);
            countView = view.findViewById(R.id.rb_area_name);
            areaView = view.findViewById(R.id.rb_count_view);
            TextStyleUtils.setBold(nameView, true);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            int position = getAdapterPosition();
            // NO_POSITION (-1) arrives while the list is changing. Returning here keeps items.get
            // from being called with -1.
            if (position < 0) {
                return;
            }
            clickListener.onRelation(items.get(position));
        }
    }
}
