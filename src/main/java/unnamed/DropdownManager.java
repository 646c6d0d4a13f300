/*
 * Keeps at most one popup list open through a shared instance: each showPopup first closes the
 * previous popup, builds a vertical list of text rows from the beans, and shows it under the
 * anchor. The open popup is held in popupWindow, which both dismiss and the popup's own dismiss
 * listener clear.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.entity.CommPopWindowBean;

import java.util.List;

/**
 * Holds the one dropdown popup on screen: showPopup opens an action list under an anchor view,
 * dismiss closes whatever dropdown is open.
 */
public class DropdownManager {
    private static DropdownManager instance;
    private PopupWindow popupWindow;

    public static DropdownManager getInstance() {
        if (instance == null) {
            instance = new DropdownManager();
        }
        return instance;
    }

    /**
     * Lists the items under anchor; tapping one closes the popup and reports it.
     */
    public void showPopup(Activity activity, View anchor, final List<CommPopWindowBean> items, final PopupItemListener listener) {
        // The old popup is closed even when this call then returns early for a finishing activity
        // or an empty list.
        dismiss();
        if (activity == null || activity.isFinishing() || items == null || items.isEmpty()) {
            return;
        }
        // Sizes are given in dp and turned into pixels by density; at density 3 a row is 132 px
        // tall, with 48 px of left and 72 px of right padding.
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final CommPopWindowBean item = items.get(i);
            TextView row = new TextView(activity);
            row.setText(item.getTitle());
            row.setTextColor(0xFF333333);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding((int) (16 * density), 0, (int) (24 * density), 0);
            // An icon of 0 means no icon; otherwise it is drawn left of the title with 8 dp
            // between them.
            if (item.getIcon() != 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
                row.setCompoundDrawablePadding((int) (8 * density));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // The popup closes before the listener runs, and the listener gets the row's
                    // index in items along with its bean.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position, item);
                    }
                }
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        }
        // The popup is focusable and outside-touchable with a transparent background, so a tap
        // outside it or the back key closes it.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The dismiss listener clears the field only while it still points at this popup, so the
        // late dismissal of an older popup cannot drop the reference to a newer one.
        final PopupWindow shown = popupWindow;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow == shown) {
                    popupWindow = null;
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            // The field is cleared even when the popup was no longer showing.
            popupWindow = null;
        }
    }
}
