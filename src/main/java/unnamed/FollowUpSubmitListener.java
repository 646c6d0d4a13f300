/*
 * Handles the follow-up submit click: empty text shows a toast asking for content, otherwise the
 * binder's targetId, the text and the dialog go to the binder's listener, which is left to
 * dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belrario.mobile.datastatistics.DSAgent;

public class FollowUpSubmitListener implements View.OnClickListener {

    public final FollowUpDialogBinder binder;
    public final EditText text;
    public final Dialog dialog;

    public FollowUpSubmitListener(FollowUpDialogBinder binder, EditText text, Dialog dialog) {
        this.binder = binder;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        String s = text.getText().toString();
        if (StringUtils.isEmpty(s)) {
            AppUtils.showToast(binder.activity, "请输入跟进内容", 2);
        } else {
            // With a null listener, non-empty text does nothing and the dialog stays open.
            if (binder.listener != null)
                binder.listener.onSubmit(binder.targetId, s, dialog);
        }
    }
}
