/*
 * Shows a read-only list of viewing records handed in through the starting intent, with two counts
 * shown above it. Nothing is fetched: the list, the count7Day and countAll strings come from
 * extras, and the load-more footer is only used to show closing text.
 */
package com.ralravik.crowd.house.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.crowd.house.adapter.DaiKaiJiluAdapter;
import com.ralravik.crowd.house.entity.MyHouseDetailBean;

import java.util.List;

import unnamed.LoadMoreListener;

public class DaiKanJiLuActivity extends BaseActivity {
    public TextView titleTv;
    public TextView count7DayTv;
    public TextView countAllTv;

    public String count7Day = "";
    public String countAll = "";
    public List<MyHouseDetailBean.DaiKanBean> list;
    public ImageView backIv;
    public DaiKaiJiluAdapter adapter;
    public RecyclerViewFinal recyclerView;
    public CustomRefreshLayout refreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras the counts stay empty strings and list stays null, which is passed to the
        // adapter as is.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.getString("fhId");
            count7Day = extras.getString("count7Day");
            countAll = extras.getString("countAll");
            list = extras.getParcelableArrayList("list");
        }

        setContentView(R.layout.activity_dai_kan_ji_lu);
        titleTv = findViewById(R.id.tv_title);
        backIv = findViewById(R.id.iv_left);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        FrameLayout has7 = findViewById(R.id.has7);
        count7DayTv = findViewById(R.id.tv_7day_count);
        countAllTv = findViewById(R.id.tv_all_count);
        // The back icon goes through onBackPressed after the click is recorded by DSAgent.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                DaiKanJiLuActivity.this.onBackPressed();
            }
        });
        initViews();
    }

    public final void initViews() {
        titleTv.setText("带看记录");
        // The left icon is replaced with a close icon for this screen.
        backIv.setImageResource(R.drawable.iconfont_close);

        adapter = new DaiKaiJiluAdapter(this, list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        recyclerView.setHasLoadMore(true);
        // The listener does nothing, since every record arrives in the extras.
        recyclerView.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        count7DayTv.setText(count7Day);
        countAllTv.setText(countAll);

        // Load more is turned off as the last step of setup, so the records passed in stay the
        // whole list and the footer text closes it.
        recyclerView.setNoMoreText("以上为最近的带看记录");
        recyclerView.setHasLoadMore(false);
    }

}
