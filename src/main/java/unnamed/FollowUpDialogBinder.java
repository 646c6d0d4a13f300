/*
 * Binds the follow-up dialog layout: the text field turns bold while it holds text, the left
 * button dismisses, and the right button goes to FollowUpSubmitListener, which reads activity,
 * listener and targetId from this binder.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;

public final class FollowUpDialogBinder implements CommonDialog.ViewCallback {

    public final Activity activity;
    public final FollowUpListener listener;
    /**
     * Passed unchanged to FollowUpListener.onSubmit together with the entered text.
     */
    public final String targetId;

    public FollowUpDialogBinder(Activity context, FollowUpListener listener, String id) {
        this.activity = context;
        this.listener = listener;
        this.targetId = id;
    }

    @Override
    public void onBindView(View view, final Dialog dialog) {
        final EditText editText = view.findViewById(R.id.edit);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // StringUtils.isEmpty decides the weight, so clearing the field returns it to
                // normal weight.
                editText.getPaint().setFakeBoldText(!StringUtils.isEmpty(s.toString()));
            }
        });
        TextView tvLeft = view.findViewById(R.id.tv_left);
        TextView tvRight = view.findViewById(R.id.tv_right);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
            }
        });
        // Submitting does not dismiss here; closing is left to the FollowUpListener that receives
        // the dialog.
        tvRight.setOnClickListener(new FollowUpSubmitListener(this, editText, dialog));
    }

}
