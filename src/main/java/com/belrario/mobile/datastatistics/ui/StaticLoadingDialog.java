/*
 * Progress dialog that swaps in its own layout with a single text view; the two constructors that
 * take no theme use style_dialog_full.
 */
package com.belrario.mobile.datastatistics.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ralravik.trackingstatistics.R;

public class StaticLoadingDialog extends ProgressDialog {

    public TextView tvContent;
    public String content;

    public StaticLoadingDialog(Context context) {
        this(context, R.style.style_dialog_full);
    }

    public StaticLoadingDialog(Context context, String content) {
        this(context, R.style.style_dialog_full);
        this.content = content;
    }

    public StaticLoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.static_loading_dialog);
        tvContent = (TextView) findViewById(R.id.tvContent);
        // Constructor text is applied only here, because the view exists only after onCreate. A
        // setText call made before the dialog is first created is lost, since it neither reaches
        // the view nor updates content.
        tvContent.setText(content);
    }

    public void setText(String content) {
        if (tvContent != null)
            tvContent.setText(content);
    }
}
