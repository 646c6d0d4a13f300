/*
 * Inflates a layout holding a TextView, an EditText and a delete icon into this FrameLayout, and
 * forwards clicks on them to an OwnerTelCallback. A click on quHaoText asks the callback to handle
 * onAreaCodeClick. The delete icon acts on viewMode: in mode 0 a click calls onAddClick, and in
 * any other mode it asks the callback to remove this view. setQuHaoStr also resets the length
 * limit of haoMaEdit, so the limit on the number field follows the text chosen for quHaoText.
 * telId and phoneType are plain values stored on the view for callers to read back.
 */
package com.ralravik.crowd.house.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.crowd.R;

import unnamed.TextStyleUtils;

/**
 * 房源录入业主页的电话控件
 */

public class OwnerTelView extends FrameLayout {

    public OwnerTelCallback callback;

    public TextView quHaoText;
    public EditText haoMaEdit;
    public ImageView deleteIcon;
    public int viewMode;//0:没有删除按钮;1:有删除按钮

    public String telId;
    public int phoneType;

    public interface OwnerTelCallback {

        /**
         * 地区码点击事件
         *
         * @param view 控件本身
         */
        void onAreaCodeClick(OwnerTelView view);

        /**
         * 删除按钮点击
         *
         * @param registerView 控件本身
         */
        void delView(View registerView);

        /**
         * 添加按钮点击
         */
        void onAddClick();
    }

    public void setCallback(OwnerTelCallback callback) {
        this.callback = callback;
    }

    /**
     * Any nonzero mode swaps in the remove drawable; setting 0 leaves the current image as it is,
     * while the click handler picks add or delete from viewMode itself.
     */
    public void setViewMode(int viewmode) {
        this.viewMode = viewmode;
        if (0 != viewmode) {
            deleteIcon.setImageResource(R.drawable.icon_release_record_remove);
        }
    }

    public void setTelId(String telId) {
        this.telId = telId;
    }

    public OwnerTelView(Context context) {
        super(context);
        initView(context);
    }

    public OwnerTelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OwnerTelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this as the root attaches the layout's views to this FrameLayout, so
        // bindViews can find them with findViewById immediately afterwards.
        View.inflate(context, R.layout.layout_owner_tel, this);
        bindViews();
    }

    public final void bindViews() {
        quHaoText = (TextView) findViewById(R.id.text_tel_area_number);
        haoMaEdit = (EditText) findViewById(R.id.edit_tel_number);
        TextStyleUtils.makeBold((EditText) haoMaEdit);
        deleteIcon = (ImageView) findViewById(R.id.image_register_tel_delete);

        deleteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // With no callback set, clicks are only reported to DSAgent.
                if (callback == null) return;
                // viewMode is read at click time, so changing it later changes what the same icon
                // does: 0 calls onAddClick, and any other value calls delView with this view.
                if (viewMode == 0) {
                    callback.onAddClick();
                } else {
                    callback.delView(OwnerTelView.this);
                }
            }
        });

        quHaoText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (callback == null) return;
                callback.onAreaCodeClick(OwnerTelView.this);
            }
        });
    }

    /**
     * Changes visibility only; viewMode and the click handler stay as they are.
     */
    public void hideDeleteIcon() {
        deleteIcon.setVisibility(GONE);
    }

    public String getHaoMaStr() {
        return haoMaEdit.getText().toString();
    }

    public int getPhoneType() {
        return phoneType;
    }

    public String getQuHaoStr() {
        return quHaoText.getText().toString();
    }

    public String getTelId() {
        return telId;
    }

    public void showDeleteIcon() {
        deleteIcon.setVisibility(VISIBLE);
    }

    public void setHaoMaStr(String haoMa) {
        haoMaEdit.setText(haoMa);
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public void setQuHaoStr(String quhao) {
        quHaoText.setText(quhao);
        // Only an exact, case-sensitive match on "+86" sets an 11-character limit; any other text,
        // including null, sets 20, and setFilters replaces every earlier filter on the field.
        if ("+86".equals(quhao)) {
            haoMaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else {
            haoMaEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }
}
