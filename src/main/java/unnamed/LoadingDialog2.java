/*
 * A progress dialog that shows a plain loading layout, or a second layout with the text when a
 * non-empty message was given.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralravik.common.R;

public class LoadingDialog2 extends ProgressDialog {
	public TextView contentView;
	public String message;

	public LoadingDialog2(Context context, String message) {
		this(context, R.style.style_dialog_full_no);
		this.message = message;
	}

	public LoadingDialog2(Context context, int i) {
		super(context, i);
	}

	@Override // android.app.Dialog
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The message constructor sets the field before onCreate runs, so the check sees it; the
		// style constructor leaves it null.
		if (TextUtils.isEmpty(this.message)) {
			setContentView(R.layout.loading_dialog);
			return;
		}
		setContentView(R.layout.loading_dialog2);
		TextView textView = (TextView) findViewById(R.id.tvContent);
		this.contentView = textView;
		textView.setText(this.message);
	}
}
