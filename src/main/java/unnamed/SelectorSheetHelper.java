/*
 * Builds bottom-sheet dialogs with BottomSheetBaseFragment.Builder: single-choice string or item
 * lists, an icon list, a plain type list with a cancel text, and a reader that steps through
 * agreement texts one at a time. Each show method passes a layout and a BottomSheetInflater whose
 * bindView finds the views, fills an adapter and wires taps to the caller's listener, and the
 * built fragment is then shown through the given FragmentManager. Sheets opened through
 * getInstance share one object, so selectedIndex, adapter, titleView, confirmView and
 * protocolIndex hold the state of the sheet bound most recently. In the agreement reader the
 * confirm button turns on once the current text is scrolled to its end, and each confirm loads the
 * next agreement until the last one calls onAgreed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.base.adapter.TypeFragmentAdapter;
import com.ralravik.common.dialog.bottomSheet.BottomSheetBaseFragment;
import com.ralravik.common.entity.UpdateProtocolEntity.AgreeModel;

import java.util.HashMap;
import java.util.List;

/**
 * T is the element type of the list that showEditableSheet accepts; the other show methods take
 * String lists or AgreeModel lists, whatever T is.
 */
public class SelectorSheetHelper<T> {
    /**
     * Filled lazily by getInstance; since it is public and static, callers can also read or
     * replace it directly.
     */
    public static SelectorSheetHelper instance;
    
    /**
     * -1 means nothing is chosen, and the confirm buttons report only other values. Every sheet of
     * the instance shares this field: showSelectableSheet and showEditableSheet reset it from their
     * argument on inflate, and then write it when a row is tapped.
     */
    private int selectedIndex = -1;
    
    /**
     * Set by showEditableSheet and showSelectableSheet on bind; their row-click handlers read this
     * field to move the highlighted row, so it must be assigned before the list's click listener
     * is attached.
     */
    private NewTypeAdapter adapter;
    
    /**
     * titleView and confirmView are written only by showProtocolSheet and read by its click,
     * layout, scroll and touch listeners to show the current agreement's name and to label and
     * enable the confirm button.
     */
    private TextView titleView;
    private TextView confirmView;
    /**
     * Position in the agreements list currently displayed: set to 0 with the first page and raised
     * by one on each confirm tap, so it equals protocols.size() once the last agreement has been
     * accepted.
     */
    private int protocolIndex;
    
    /**
     * Creates the shared instance on the first call and returns the same object afterwards; it is
     * a raw type, so T is unchecked for callers.
     */
    public static SelectorSheetHelper getInstance() {
        if (instance == null) {
            instance = new SelectorSheetHelper();
        }
        return instance;
    }
    
    /**
     * @param editable true-可编辑
     * @param message  其他内容
     */
    public void showEditableSheet(Activity activity, FragmentManager manager, String title, String message, List<T> items,
        int selectedIndex, String hint, String defaultValue, boolean editable, final OnDictSelectedListener callback) {
        // When editable is false, a row tap reports its position and closes the sheet. When true,
        // the bottom row is shown, taps only move the highlight, and the confirm button reports
        // the stored index. Example: opened with selectedIndex 2, tapping row 4 and then confirm
        // calls onSelected(4); opened with -1 and confirmed without a tap, the sheet closes and
        // onSelected is not called.
        new BottomSheetBaseFragment.Builder(activity)
            .setContent(R.layout.frament_new_type, new BottomSheetInflater() {
                @Override
                public void bindView(View contentView, DialogFragment sheet) {
                    ListView listView = contentView.findViewById(R.id.apply_expand_view_list);
                    ImageView close = contentView.findViewById(R.id.close);
                    TextView titleView = contentView.findViewById(R.id.title);
                    TextView tipView = contentView.findViewById(R.id.tv_tip);
                    ConstraintLayout bottom = contentView.findViewById(R.id.bottom);
                    TextView confirmView = contentView.findViewById(R.id.tv_confirm);
                    // Assigned before any listener is attached, so a confirm tap with no row
                    // tapped reports the index the caller passed in.
                    SelectorSheetHelper.this.selectedIndex = selectedIndex;
                    // The bottom row is only ever made visible here, never hidden, so when
                    // editable is false its visibility is whatever the layout gives it.
                    if (editable) {
                        bottom.setVisibility(View.VISIBLE);
                    }
                    adapter = new NewTypeAdapter(selectedIndex, hint, defaultValue);
                    listView.setAdapter(adapter);
                    // A null or empty list skips setItems and leaves the adapter as constructed.
                    if (items != null && items.size() > 0) {
                        adapter.setItems(items);
                    }
                    // An empty title leaves the layout's own title text in place.
                    if (!StringUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    // The tip row is shown only when a message is given and hidden otherwise.
                    if (!StringUtils.isEmpty(message)) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(message);
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                    listView.setOnItemClickListener((parent, view, position, id) -> {
                        DSAgent.onAdapterClickView(parent,view,position);
                        // In direct-pick mode the pick is reported and the sheet closed only when
                        // a callback exists; without one, the tap does nothing beyond the DSAgent
                        // call.
                        if (!editable) {
                            if (callback != null) {
                                callback.onSelected(position);
                                sheet.dismiss();
                            }
                        } else {
                            // The hint and default value go back to the adapter together with the
                            // new position before the list is redrawn, so the tapped row is drawn
                            // with them.
                            if (adapter != null) {
                                adapter.setSelectedPosition(position);
                                adapter.setHint(hint);
                                adapter.setDefaultValue(defaultValue);
                                adapter.notifyDataSetChanged();
                            }
                            // Confirm reads this field rather than the adapter, so it must follow
                            // every tap.
                            SelectorSheetHelper.this.selectedIndex = position;
                        }
                    });
                    //右上角退出弹出窗
                    close.setOnClickListener(v -> {
                        DSAgent.onClickView(v);
                        // Close dismisses the sheet and calls cancel only when a callback was
                        // given.
                        if (callback != null) {
                            sheet.dismiss();
                            callback.cancel();
                        }
                    });
    
                    //确定按钮
                    confirmView.setOnClickListener(v -> {
                        DSAgent.onClickView(v);
                        if (callback != null) {
                            // With nothing chosen the sheet still closes without calling
                            // onSelected; showSelectableSheet instead keeps the sheet open and
                            // shows a toast.
                            if (SelectorSheetHelper.this.selectedIndex != -1) {
                                callback.onSelected(SelectorSheetHelper.this.selectedIndex);
                            }
                            sheet.dismiss();
                        }
                    });
                }
            }).setDismissListener(new BottomSheetBaseFragment.DismissListener() {
            @Override
            public void onDismiss() {
                // Forwards to cancel whenever a callback was supplied, each time
                // BottomSheetBaseFragment invokes this DismissListener.
                if (callback != null) {
                    callback.cancel();
                }
            }
        })
            .build()
            .show(manager, BottomSheetBaseFragment.class.getSimpleName());
    }
    
    /**
     * @param items    数据
     * @param showDone true-显示底部确认按钮
     * @param message  tip
     * @param activity 必要
     */
    public void showSelectableSheet(Activity activity, FragmentManager manager, String title, String message, List<String> items, int selectedIndex,
        boolean showDone, final OnDictSelectedListener callback) {
        // Same layout and flow as showEditableSheet for String rows, with showDone in place of
        // editable: without it a tap picks and closes; with it the choice must go through confirm,
        // which refuses -1 by showing a toast instead of closing.
        new BottomSheetBaseFragment.Builder(activity)
            .setContent(R.layout.frament_new_type, new BottomSheetInflater() {
                @Override
                public void bindView(View contentView, DialogFragment sheet) {
                    SelectorSheetHelper.this.selectedIndex = selectedIndex;
                    ListView listView = contentView.findViewById(R.id.apply_expand_view_list);
                    ImageView close = contentView.findViewById(R.id.close);
                    TextView titleView = contentView.findViewById(R.id.title);
                    TextView tipView = contentView.findViewById(R.id.tv_tip);
                    ConstraintLayout bottom = contentView.findViewById(R.id.bottom);
                    TextView confirmView = contentView.findViewById(R.id.tv_confirm);
                    if (showDone) {
                        bottom.setVisibility(View.VISIBLE);
                    }
                    // This adapter gets only the starting position, with no hint or default value.
                    adapter = new NewTypeAdapter(selectedIndex);
                    listView.setAdapter(adapter);
                    if (items != null && items.size() > 0) {
                        adapter.setItems(items);
                    }
                    if (!StringUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    if (!StringUtils.isEmpty(message)) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(message);
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                    listView.setOnItemClickListener((parent, view, position, id) -> {
                        DSAgent.onAdapterClickView(parent,view,position);
                        if (!showDone) {
                            if (callback != null) {
                                callback.onSelected(position);
                                sheet.dismiss();
                            }
                        } else {
                            if (adapter != null) {
                                adapter.setSelectedPosition(position);
                                adapter.notifyDataSetChanged();
                            }
                            // Kept in step with the adapter highlight so that confirm reports the
                            // row last tapped.
                            SelectorSheetHelper.this.selectedIndex = position;
                        }
                    });
                    //右上角退出弹出窗
                    close.setOnClickListener(v -> {
                        DSAgent.onClickView(v);
                        if (callback != null) {
                            sheet.dismiss();
                            callback.cancel();
                        }
                    });
    
                    //确定按钮
                    confirmView.setOnClickListener(v -> {
                        DSAgent.onClickView(v);
                        if (callback != null) {
                            // A real choice is reported and the sheet closed; -1 leaves it open so
                            // the user can still pick a row.
                            if (SelectorSheetHelper.this.selectedIndex != -1) {
                                callback.onSelected(SelectorSheetHelper.this.selectedIndex);
                                sheet.dismiss();
                            } else {
                                // The toast text is the fixed prompt followed by the title, and
                                // the sheet stays open.
                                AppUtils.showToast(activity, "请选择" + title, 2);
                            }
                        }
                    });
                }
            }).setDismissListener(new BottomSheetBaseFragment.DismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.cancel();
                }
            }
        }).build()
            .show(manager, BottomSheetBaseFragment.class.getSimpleName());
    }
    
    /**
     * @param title            主标题
     * @param iconResId        图片资源
     * @param visibleItemCount 展示条目数量
     */
    public void showExpandableTypeSheet(Activity activity, FragmentManager manager, String title, String tip, List<String> items, final int iconResId,
        int visibleItemCount, final int secondIconResId, final PickerListener callback) {
        // Rows get two icon resources, and the adapter's TypeSelectListener forwards row taps and
        // icon taps to the PickerListener. No pick handler here dismisses the sheet; it closes
        // through the close button or through the sheet itself.
        new BottomSheetBaseFragment.Builder(activity)
            .setContent(R.layout.frament_new_type, new BottomSheetInflater() {
                @Override
                public void bindView(View contentView, DialogFragment sheet) {
                    ListView listView = contentView.findViewById(R.id.apply_expand_view_list);
                    ImageView close = contentView.findViewById(R.id.close);
                    TextView titleView = contentView.findViewById(R.id.title);
                    TextView tipView = contentView.findViewById(R.id.tv_tip);
                    // A local adapter; the shared adapter field is left as it was.
                    NewTypeWithIconAdapter adapter = new NewTypeWithIconAdapter(iconResId, secondIconResId);
                    listView.setAdapter(adapter);
                    if (items != null && items.size() > 0) {
                        adapter.setItems(items);
                    }
                    if (!StringUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                    if (!StringUtils.isEmpty(tip)) {
                        tipView.setVisibility(View.VISIBLE);
                        tipView.setText(tip);
                    } else {
                        tipView.setVisibility(View.GONE);
                    }
                    adapter.setOnNewTypeWithIconListener(new NewTypeWithIconAdapter.TypeSelectListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (callback != null) {
                                callback.onItemClick(position);
                            }
                        }
                        
                        @Override
                        public void onIconClick(int position) {
                            if (callback != null) {
                                callback.onIconClick(position);
                            }
                        }
                    });
                    //右上角退出弹出窗
                    close.setOnClickListener(v -> {
                        DSAgent.onClickView(v);
                        if (callback != null) {
                            sheet.dismiss();
                            callback.cancel();
                        }
                    });
                    // A count of -1 leaves the list height to the layout; any other value, such as
                    // 4, is passed with the list to AppUtils.setListViewHeightByCount.
                    if (visibleItemCount != -1) {
                        AppUtils.setListViewHeightByCount(listView, visibleItemCount);
                    }
                }
            }).setDismissListener(new BottomSheetBaseFragment.DismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.cancel();
                }
            }
        })
            .build()
            .show(manager, BottomSheetBaseFragment.class.getSimpleName());
    }

    // sourcePage 为 true 时使用全屏协议布局
    public void showProtocolSheet(final Activity activity, final List<AgreeModel> protocols, final FragmentManager manager, final AgreeCallback callback, boolean sourcePage) {
        // Nothing is shown for a null or empty list or a finishing activity, which also guarantees
        // that protocols.get(0) below has an element.
        if (protocols == null || protocols.size() == 0 || activity.isFinishing()) {
            return;
        }
        // The builder is set with setCancelable2(false) and setCanceledOnTouchOutside2(false); the
        // exits wired below are the close button's confirmation dialog and confirming the last
        // agreement.
        new BottomSheetBaseFragment.Builder(activity).setCancelable2(false).setCanceledOnTouchOutside2(false)
            .setContent(sourcePage?R.layout.full_web_protocol:R.layout.web_protocol, new BottomSheetInflater() {
                @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "ClickableViewAccessibility"})
                @Override
                public void bindView(View contentView, DialogFragment sheet) {
                    ScrollView scrollView = contentView.findViewById(R.id.scrollView);
                    titleView = contentView.findViewById(R.id.title);
                    ImageView close = contentView.findViewById(R.id.close);
                    // The WebView is created in code and becomes the ScrollView's child, so the
                    // ScrollView does the scrolling and the child's height is the rendered text
                    // height that every bottom check compares against.
                    WebView agreeView = new WebView(activity);
                    agreeView.setHorizontalScrollBarEnabled(false);//是否显示水平滚动条
                    agreeView.setVerticalScrollBarEnabled(false); //是否显示垂直滚动条
                    LinearLayout.LayoutParams protocolParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    agreeView.setLayoutParams(protocolParams);
                    // A ScrollView holds one direct child only, so it is emptied before the
                    // WebView is added.
                    scrollView.removeAllViews();
                    scrollView.addView(agreeView);
                    
                    confirmView = contentView.findViewById(R.id.protocol_btn);
                    
                    // Wraps the first agreement's HTML in a minimal page; the base URL is null and
                    // the encoding is UTF-8, so the page is rendered from the string alone.
                    agreeView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n <html>\n<head>\n<title></title>\n</head>\n<body>" +
                        protocols.get(0).getAgreeContent() + "</body>\n </html>", "text/html", "utf-8", null);
                    // Reset together with the first page so that every listener below indexes the
                    // agreement being shown.
                    protocolIndex = 0;
                    // A blank agreement name falls back to a fixed label, and either value is
                    // wrapped in Chinese title brackets.
                    titleView.setText("《" + (StringUtils.isEmpty(protocols.get(0).getAgreeName()) ? "协议" : protocols.get(0).getAgreeName()) + "》");
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // Any exception while building or sending the event is printed, and
                            // the exit dialog still appears.
                            try {
                                HashMap<String, String> params = new HashMap<>();
                                // 协议id
                                params.put("agreementID", protocols.get(protocolIndex).getId());
                                DSAgent.onEvent("A42628864", params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            
                            // Closing asks for confirmation: the left button only closes the
                            // dialog, and the right one destroys the WebView and closes the sheet
                            // without calling AgreeCallback.
                            CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                            builder.setMessage("是否放弃当前协议签署继续退出");
                            builder.setLeftText("取消");
                            builder.setRightText("确定");
                            builder.setActionCallback(new CommonDialog.ActionCallback() {
                                @Override
                                public void onLeftClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                                
                                @Override
                                public void onRightClick(Dialog dialog) {
                                    dialog.dismiss();
                                    destroyWebView(scrollView);
                                    sheet.dismiss();
                                }
                            });
                            builder.build().show();
                        }
                    });
                    // 实例化滑动监听
                    scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            View childAt = scrollView.getChildAt(0);
                            if (childAt != null) {
                                int childHeight = childAt.getHeight();
                                if (scrollView.getScrollY() + scrollView.getHeight() >= childHeight) {
                                    confirmView.setEnabled(true);
                                    // The label mentions a next agreement while protocolIndex is
                                    // before the last one; with 3 agreements, indexes 0 and 1 get
                                    // the longer label and index 2 gets the final one.
                                    if (protocolIndex < protocols.size() - 1) {
                                        confirmView.setText("同意本协议，并查阅下一协议");
                                        
                                    } else {
                                        confirmView.setText("同意本协议");
                                    }
                                } else {
                                    confirmView.setEnabled(false);
                                    confirmView.setText("请往上滑，查阅本协议");
                                }
                            }
                        }
                    });
                    confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // Raised before the bounds check. With 2 agreements, the first tap
                            // moves 0 to 1 and loads the second page; the next moves 1 to 2 and
                            // finishes, so that branch uses protocolIndex - 1 for the id of the
                            // agreement just accepted.
                            protocolIndex++;
                            if (protocolIndex < protocols.size()) {
                                try {
                                    HashMap<String, String> params = new HashMap<>();
                                    // 协议id
                                    params.put("agreementID", protocols.get(protocolIndex).getId());
                                    DSAgent.onEvent("A57416192", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                
                                // 加载
                                WebView agreeView = new WebView(activity);
                                agreeView.setHorizontalScrollBarEnabled(false);//是否显示水平滚动条
                                agreeView.setVerticalScrollBarEnabled(false); //是否显示垂直滚动条
                                LinearLayout.LayoutParams protocolParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                agreeView.setLayoutParams(protocolParams1);
                                // destroyWebView removes and destroys the old WebView; the
                                // removeAllViews that follows also empties the ScrollView when its
                                // child was not a WebView.
                                destroyWebView(scrollView);
                                scrollView.removeAllViews();
                                scrollView.addView(agreeView);
                                agreeView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n <html>\n<head>\n<title></title>\n</head>\n<body>" +
                                    protocols.get(protocolIndex).getAgreeContent() + "</body>\n </html>", "text/html", "utf-8", null);
                                titleView.setText("《" + (StringUtils.isEmpty(protocols.get(protocolIndex).getAgreeName()) ? "协议" : protocols.get(protocolIndex).getAgreeName()) + "》");
                                // 实例化滑动监听
                                View childAt = scrollView.getChildAt(0);
                                if (childAt != null) {
                                    int childHeight = childAt.getHeight();
                                    if (scrollView.getHeight() >= childHeight) {
                                        confirmView.setEnabled(true);
                                        if (protocolIndex < protocols.size() - 1) {
                                            confirmView.setText("同意本协议，并查阅下一协议");
                                            
                                        } else {
                                            confirmView.setText("同意本协议");
                                        }
                                    } else {
                                        confirmView.setEnabled(false);
                                        confirmView.setText("请往上滑，查阅本协议");
                                    }
                                }
                                // Scrolls back to the top so the new agreement starts at its
                                // beginning.
                                scrollView.scrollTo(0, 0);
                            } else {
                                try {
                                    HashMap<String, String> params = new HashMap<>();
                                    // 协议Id
                                    params.put("agreementID", protocols.get(protocolIndex - 1).getId());
                                    DSAgent.onEvent("A70662400", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Accepting the last agreement reports onAgreed, frees the WebView
                                // and then closes the sheet; the dismiss listener of this sheet is
                                // empty, so no cancel follows.
                                if (callback != null) {
                                    callback.onAgreed();
                                }
                                destroyWebView(scrollView);
                                sheet.dismiss();
                            }
                        }
                    });
                    scrollView.fling(0);
                    // View.setOnScrollChangeListener exists only from API 23, so on older devices
                    // the touch listener below is the only scroll listener here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                            @Override
                            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                // Enables the button the first time the end is reached, and the
                                // isEnabled test keeps the end-reached event from being sent again
                                // while it stays enabled. Example: view height 800 and child
                                // height 2000 pass at scrollY 1200, since 1200 + 800 >= 2000.
                                int topHeight = v.getHeight();
                                // 获得该ScrollView的子控件
                                View view = scrollView.getChildAt(0);
                                // 获得该ScrollView子控件的高度
                                int scrollViewMeasuredHeight = view.getMeasuredHeight();
                                // 用ScrollViewMeasureHeight（ScrollView控件子控件的高度）- scrollY(ScrollView控件滚动的Y轴上的距离)
                                // - height（ScrollView控件的高度）结果为0时，说明ScrollView恰好滑到底部。
                                if ((scrollY + topHeight) >= scrollViewMeasuredHeight && !confirmView.isEnabled()) {
                                    try {
                                        HashMap<String, String> params = new HashMap<>();
                                        // 协议Id
                                        params.put("agreementID", protocols.get(protocolIndex).getId());
                                        DSAgent.onEvent("A58742784", params);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    confirmView.setEnabled(true);
                                    if (protocolIndex < protocols.size() - 1) {
                                        confirmView.setText("同意本协议，并查阅下一协议");
                                    } else {
                                        confirmView.setText("同意本协议");
                                    }
                                }
                            }
                        });
                    }
                    // 滑动监听
                    scrollView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Only ACTION_MOVE is handled. It enables the button without the
                            // isEnabled test and without the event, and returning false leaves the
                            // touch to the ScrollView so scrolling still works.
                            int action = event.getAction();
                            switch (action) {
                                case MotionEvent.ACTION_MOVE:
                                    // 滑动的距离
                                    int scrollY = v.getScrollY();
                                    // 获得scrollView控件的高度
                                    int topHeight = v.getHeight();
                                    // 获得该ScrollView的子控件
                                    View view = scrollView.getChildAt(0);
                                    // 获得该ScrollView子控件的高度
                                    int scrollViewMeasuredHeight = view.getMeasuredHeight();
                                    // 用ScrollViewMeasureHeight（ScrollView控件子控件的高度）- scrollY(ScrollView控件滚动的Y轴上的距离)
                                    // - height（ScrollView控件的高度）结果为0时，说明ScrollView恰好滑到底部。
                                    
                                    if (scrollY == 0) {
                                        // Prints to standard output when a move happens at the
                                        // very top; it does not change the button.
                                        System.out.println("滑动到了顶端 getScrollY()=" + scrollY);
                                    }
                                    if ((scrollY + topHeight) >= scrollViewMeasuredHeight) {
                                        confirmView.setEnabled(true);
                                        if (protocolIndex < protocols.size() - 1) {
                                            confirmView.setText("同意本协议，并查阅下一协议");
                                        } else {
                                            confirmView.setText("同意本协议");
                                        }
                                    }
                                    break;
                            }
                            
                            return false;
                        }
                    });
                }
            }).setDismissListener(new BottomSheetBaseFragment.DismissListener() {
            // Closing the agreement sheet reports nothing here; AgreeCallback only ever receives
            // onAgreed.
            @Override
            public void onDismiss() {
            
            }
        })
            .build()
            .show(manager, BottomSheetBaseFragment.class.getSimpleName());
    }
    
    /**
     * 展示选择列表
     *
     * @param sheet    manager
     * @param items    data
     * @param callback listener
     */
    public void showSimpleTypeSheet(Activity activity, FragmentManager sheet, List<String> items, final int selected,
        final OnDictSelectedListener callback) {
        // Uses the frament_type layout with TypeFragmentAdapter: a tap reports the position and
        // closes the sheet, and the cancel text closes it and calls cancel. The FragmentManager
        // parameter is named sheet, and bindView's DialogFragment parameter of the same name hides
        // it inside that method.
        new BottomSheetBaseFragment.Builder(activity)
            .setContent(R.layout.frament_type, new BottomSheetInflater() {
                @Override
                public void bindView(View contentView, final DialogFragment sheet) {
                    ListView listView = contentView.findViewById(R.id.apply_expand_view_list);
                    TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
                    TypeFragmentAdapter adapter = new TypeFragmentAdapter(selected);
                    listView.setAdapter(adapter);
                    // A null or empty list skips setData and leaves the adapter as constructed
                    // with the selected position.
                    if (items != null && items.size() > 0) {
                        adapter.setData(items);
                    }
                    listView.setOnItemClickListener((parent, view, position, id) -> {
                        DSAgent.onAdapterClickView(parent,view,position);
                        if (callback != null) {
                            callback.onSelected(position);
                            sheet.dismiss();
                        }
                    });
                    tv_cancel.setOnClickListener(v -> {
                        DSAgent.onClickView(v);
                        if (callback != null) {
                            sheet.dismiss();
                            callback.cancel();
                        }
                    });
                    
                }
            }).setDismissListener(new BottomSheetBaseFragment.DismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.cancel();
                }
            }
        })
            .build()
            .show(sheet, BottomSheetBaseFragment.class.getSimpleName());
    }
    
    /**
     * Removes the first child from the ScrollView before destroying it, because a WebView is meant
     * to be detached from the view hierarchy before destroy; a child that is not a WebView is left
     * in place.
     */
    private static void destroyWebView(ScrollView scrollView) {
        View child = scrollView.getChildAt(0);
        if (child instanceof WebView) {
            scrollView.removeAllViews();
            ((WebView) child).destroy();
        }
    }
    
    /**
     * Receives onAgreed once every agreement in the list has been confirmed in order; leaving
     * through the close dialog does not call it.
     */
    public interface AgreeCallback {
        void onAgreed();
    }
    
}
