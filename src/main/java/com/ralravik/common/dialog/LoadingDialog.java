/*
 * Progress dialog that picks its layout when created: loading_dialog if no text was given,
 * otherwise loading_dialog2 with the text placed in tvContent. setText changes that text later,
 * but only once onCreate has run with non-empty content; before that, or with the plain layout, it
 * does nothing. Constructors without a theme use style_dialog_full.
 */
package com.ralravik.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralravik.common.R;

public class LoadingDialog extends ProgressDialog {
    String content;
    TextView tvContent;
    private Context context;

    public LoadingDialog(Context context, String content) {
        this(context, R.style.style_dialog_full);
        // Stored after the chained constructor so onCreate, which runs when the dialog is first
        // shown, can read it.
        this.content = content;
        this.context = context;
    }

    public void setText(String content) {
        if (tvContent != null) {
            tvContent.setText(content);
        }
    }

    public Context getLoadDialogContext() {
        return this.context;
    }

    public LoadingDialog(Context context) {
        this(context, R.style.style_dialog_full);
        this.context = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(content)) {
            setContentView(R.layout.loading_dialog);
        } else {
            setContentView(R.layout.loading_dialog2);
            tvContent = findViewById(R.id.tvContent);
            tvContent.setText(content);
        }

    }
}
