/*
 * Screen that lists second-hand homes in one residential community: onCreate inflates the layout,
 * finds its views, then attaches a vertical list with an adapter that starts empty.
 */
package com.ralravik.crowd.house.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralravik.common.base.ui.BaseActivity;
import com.ralravik.common.widget.CustomRefreshLayout;
import com.ralravik.common.widget.loadmore.RecyclerViewFinal;
import com.ralravik.crowd.R;
import com.ralravik.crowd.house.adapter.XqEsfListAdapter;

import java.util.ArrayList;

/**
 * Describe: 小区的二手房列表
 */
public class XqEsfListActivity extends BaseActivity {

    private ImageView leftbtn;
    private CustomRefreshLayout customRefreshLayout;
    private RecyclerViewFinal recyclerview;
    private XqEsfListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xq_esf_list);

        // Must run before initData, which uses the list view found here.
        initView();

        initData();
    }

    private void initView() {
        leftbtn = (ImageView) findViewById(R.id.left_btn);
        customRefreshLayout = (CustomRefreshLayout) findViewById(R.id.customRefreshLayout);
        recyclerview = (RecyclerViewFinal) findViewById(R.id.recyclerview);
    }

    private void initData(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        // Tells the list its own size does not depend on its content, which spares a full layout
        // pass when items change.
        recyclerview.setHasFixedSize(true);
        // Starting with an empty list means no rows show until data is handed to the adapter.
        adapter = new XqEsfListAdapter(this,new ArrayList<>());
        recyclerview.setAdapter(adapter);

    }
}
