/*
 * Validates the reason on submit: text shorter than 5 characters shows a toast, otherwise the
 * keyboard is hidden and the reason and dialog go to the binder's listener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.belrario.mobile.datastatistics.DSAgent;

public class ReasonSubmitListener implements View.OnClickListener {

    public final ReasonDialogBinder binder;
    public final EditText text;
    public final Dialog dialog;

    public ReasonSubmitListener(ReasonDialogBinder binder, EditText text, Dialog dialog) {
        this.binder = binder;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        String s = text.getText().toString();
        // length counts UTF-16 chars, so abcd is rejected and abcde passes; with a null listener
        // valid text does nothing, not even hiding the keyboard.
        if (!StringUtils.isEmpty(s) && s.length() >= 5) {
            if (binder.listener != null) {
                KeyboardUtils.hideSoftInput(text, binder.activity);
                binder.listener.onReasonSubmitted(s, dialog);
            }
        } else {
            AppUtils.showToast(binder.activity, "至少输入5个字符", 2);
        }
    }
}
