/*
 * Shows a progress dialog whose layout depends on whether a message was given. With none it uses
 * the plain loading layout; otherwise it uses a layout whose text view shows the message.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralravik.common.R;

public class LoadingDialog extends ProgressDialog {

    public Context context;
    public TextView messageView;
    public String message;

    public LoadingDialog(Context context, String message) {
        // message is assigned after delegating, which works because the layout is chosen in
        // onCreate, not in the constructor.
        this(context, R.style.style_dialog_full);
        this.message = message;
        this.context = context;
    }

    /**
     * Leaves message null, so onCreate picks the simple layout.
     */
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public Context getHostContext() {
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(message)) {//展示简单的进度框
            setContentView(R.layout.loading_dialog);
        } else {//展示带内容的进度框
            setContentView(R.layout.loading_dialog2);
            messageView = (TextView) findViewById(R.id.tvContent);
            messageView.setText(message);
        }
    }
}
