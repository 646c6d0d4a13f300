/*
 * Shows a chooser screen with a back control and two rows, each of which reports the tap to
 * DSAgent.onClickView before acting. The workerId and token extras read in onCreate are kept in
 * fields and forwarded to ElementActivity by either row. The two rows differ only in the pageType
 * extra they send: 2 for the page row, 1 for the element row. Every handler finishes this
 * activity, so after any choice it leaves the back stack, and returning from ElementActivity does
 * not come back here.
 */
package com.belrario.mobile.datastatistics.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.trackingstatistics.R;

public class PageAndElementActivity extends AppCompatActivity {

    public ImageView back;
    public RelativeLayout rlPage;
    public RelativeLayout rlElement;
    public String workerId;
    public String token;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_and_element);
        // Either extra may be absent, which leaves the field null; the click handlers check for
        // that before forwarding.
        workerId = getIntent().getStringExtra("workerId");
        token = getIntent().getStringExtra("token");
        initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        rlPage = (RelativeLayout) findViewById(R.id.page_layout);
        rlElement = (RelativeLayout) findViewById(R.id.element_layout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        rlPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Intent intent = new Intent(PageAndElementActivity.this, ElementActivity.class);
                // Only non-empty values are forwarded, so a missing or empty workerId or token
                // reaches ElementActivity as an absent extra rather than an empty one.
                if (!TextUtils.isEmpty(workerId)) intent.putExtra("workerId", workerId);
                if (!TextUtils.isEmpty(token)) intent.putExtra("token", token);
                intent.putExtra("pageType", 2);
                startActivity(intent);
                finish();
            }
        });
        rlElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Intent intent = new Intent(PageAndElementActivity.this, ElementActivity.class);
                if (!TextUtils.isEmpty(workerId)) intent.putExtra("workerId", workerId);
                if (!TextUtils.isEmpty(token)) intent.putExtra("token", token);
                intent.putExtra("pageType", 1);
                startActivity(intent);
                finish();
            }
        });
    }
}
