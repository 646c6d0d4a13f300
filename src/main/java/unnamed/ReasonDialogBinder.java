/*
 * Binds the reason dialog on the shared genjin layout: sets the title and hint, caps input at 50
 * characters, bolds the text, and wires the left button to dismiss and the right one to
 * ReasonSubmitListener, which enforces the 5-character minimum using this binder's activity and
 * listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;

public final class ReasonDialogBinder implements CommonDialog.ViewCallback {

    public final Activity activity;
    public final ReasonDialogListener listener;

    public ReasonDialogBinder(Activity context, ReasonDialogListener listener) {
        this.activity = context;
        this.listener = listener;
    }

    @Override
    public void onBindView(View view, final Dialog dialog) {
        TextView tvTitle = view.findViewById(R.id.title);
        tvTitle.setText("申请理由");
        final EditText et = view.findViewById(R.id.edit);
        et.setHint("请输入理由，理由字数在5-50字之间");
        // The filter stops input past 50 characters; with the 5-character check in
        // ReasonSubmitListener this gives the 5 to 50 range the hint states.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        // Set once, unlike the follow-up dialog, where bold follows whether the field has text.
        et.getPaint().setFakeBoldText(true);
        TextView tvLeft = view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new ReasonSubmitListener(this, et, dialog));
    }

}
