/*
 * Two-button dialog that builds its whole view in the constructor, so the buttons exist before
 * show is called. A tap on closedialog or closeqx is reported first to DSAgent.onClickView, then
 * to the optional OnDialogBtnListener with tag 0 or 1. After that the dialog dismisses itself, so
 * a listener cannot keep it open. A key listener checks the flag at each key event, so
 * setEanbleBackKey takes effect even while the dialog is showing.
 */
package com.belrario.mobile.datastatistics.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.trackingstatistics.R;

public class StatisBasicMyDialog extends Dialog implements View.OnClickListener {

    /**为true时拦截back键,对话框不会因back关闭,默认不拦截*/
    public boolean isEanbleBackKey = false;
    public Context mContext;
    public OnDialogBtnListener onDialogBtnListener;
    public TextView closedialog;
    public TextView closeqx;

    public StatisBasicMyDialog(@NonNull Context context) {
        super(context, R.style.StatisMyDialogStyle);
        initDialog(context);
    }

    private void initDialog(Context context) {
        mContext = context;
        setContentView(R.layout.statis_view_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Together with FLAG_DIM_BEHIND this darkens the content behind the dialog, on a scale
        // where 0 means no dimming and 1 means fully dark.
        lp.dimAmount = 0.65f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        closedialog = (TextView) findViewById(R.id.closedialog);
        closeqx = (TextView) findViewById(R.id.closeqx);
        closedialog.setOnClickListener(this);
        closeqx.setOnClickListener(this);
        //isEanbleBackKey为true时消费back键
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the key, so back is blocked only while the flag is set.
                // Every other key, and back with the flag off, falls through to the dialog's
                // default handling.
                return (keyCode == KeyEvent.KEYCODE_BACK && isEanbleBackKey);
            }
        });
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.closedialog) {
            if (onDialogBtnListener != null) {
                onDialogBtnListener.onClick(0, this);
            }
        } else if (v.getId() == R.id.closeqx) {
            if (onDialogBtnListener != null) {
                onDialogBtnListener.onClick(1, this);
            }
        }
        dismiss();
    }

    public void setEanbleBackKey(boolean eanble) {
        isEanbleBackKey = eanble;
    }

    /**
     * 按钮点击接口
     */
    public interface OnDialogBtnListener {
        void onClick(int tag, StatisBasicMyDialog myDialog);
    }

    public void setOnDialogBtnListener(OnDialogBtnListener onDialogBtnListener) {
        this.onDialogBtnListener = onDialogBtnListener;
    }
}
