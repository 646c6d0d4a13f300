/*
 * Builds and shows bottom-sheet dialogs through BottomSheetBaseFragment.Builder: two single-choice
 * list pickers, a share panel, and an agreement viewer that steps through several agreements. Each
 * sheet passes a BottomSheetInflater whose bindView connects the inflated layout's views to the
 * caller's listener, and button and row clicks are reported to DSAgent before the listener runs.
 * The agreement viewer keeps its current index and its title and button views in instance fields.
 * Those fields are shared with the two JavascriptInterface methods and with any later showProtocol
 * call on the same singleton. The agree button stays disabled until the ScrollView's content fits
 * or has been scrolled to its bottom, and each press moves to the next agreement until the list
 * runs out.
 */
package com.ralravik.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.common.R;
import com.ralravik.common.base.adapter.NewTypeFragmentAdapter;
import com.ralravik.common.base.adapter.TypeFragmentAdapter;
import com.ralravik.common.dialog.CommonPromptDialog;
import com.ralravik.common.dialog.bottomSheet.BottomSheetBaseFragment;
import com.ralravik.common.dialog.bottomSheet.OnNewTypeListener;
import com.ralravik.common.entity.UpdateProtocolEntity.AgreeModel;
import com.ralravik.leshare.model.ShareCustom;
import com.ralravik.leshare.ui.ShareViewFragment;

import java.util.HashMap;
import java.util.List;

import unnamed.BottomSheetInflater;

public class BottomSheetUtil {
    BottomSheetBaseFragment mBaseDialogFragment;
    private static BottomSheetUtil instance;
    /**
     * Creates the single instance on the first call; every caller then shares it, including the
     * agreement-viewer fields declared further down.
     */
    public static BottomSheetUtil getInstance() {
        if (instance == null) {
            instance = new BottomSheetUtil();
        }
        return instance;
    }

    /**
     * Shows the frament_type layout as a bottom sheet listing mList. A row tap reports its
     * position through listener.Ok and then dismisses the sheet; the cancel text dismisses first
     * and then calls listener.cancel. With a null listener, neither tap closes the sheet. The
     * fragment is added to fm with the class's simple name as its tag.
     */
    public void showTypePopupWindow(final Activity activity, FragmentManager fm, final List<String> mList, final int selIndex, final OnNewTypeListener listener) {
         BottomSheetBaseFragment.Builder builder = new BottomSheetBaseFragment.Builder(activity)
                .setContent(R.layout.frament_type, new BottomSheetInflater() {
                    @Override
                    public void bindView(View v, final DialogFragment dg) {
                        ListView lv = v.findViewById(R.id.apply_expand_view_list);
                        TextView cancelTv = v.findViewById(R.id.tv_cancel);
                        // selIndex goes to the adapter unchecked, so it is up to
                        // TypeFragmentAdapter how it treats a value outside the list.
                        final TypeFragmentAdapter mAdapter = new TypeFragmentAdapter(selIndex);
                        lv.setAdapter(mAdapter);
                        // A null or empty list leaves the adapter without data, so the sheet opens
                        // with no rows.
                        if (mList != null && mList.size() > 0) {
                            mAdapter.setData(mList);
                        }
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                DSAgent.onAdapterClickView(parent, view, position);
                                // Ok receives the raw list position; for example, tapping the
                                // third row passes 2.
                                if (listener != null) {
                                    listener.Ok(position);
                                    dg.dismiss();
                                }

                            }

                        });
                        //点击监听
                        cancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DSAgent.onClickView(view);
                                if (listener != null) {
                                    dg.dismiss();
                                    listener.cancel();
                                }
                            }
                        });

                    }
                }).setOnOutsideListener(new BottomSheetBaseFragment.OnOutsideListener() {

                    // Dismissal through the builder's outside handling is reported to the caller
                    // as a cancel.
                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                });
        builder.build().show(fm, BottomSheetBaseFragment.class.getSimpleName());
    }
    /**
     * Works like showTypePopupWindow but uses frament_new_type, NewTypeFragmentAdapter, an image
     * close button and an optional title. A title that TextUtil.isEmptyContent rejects leaves the
     * layout's own title text in place.
     */
    public void showNewTypePopupWindow(final Activity activity, FragmentManager fm,final String title, final List<String> mList, final int selIndex, final OnNewTypeListener listener) {
        BottomSheetBaseFragment.Builder builder = new BottomSheetBaseFragment.Builder(activity)
                .setContent(R.layout.frament_new_type, new BottomSheetInflater() {
                    @Override
                    public void bindView(View v, final DialogFragment dg) {
                        ListView lv = v.findViewById(R.id.apply_expand_view_list);
                        ImageView cancelTv = v.findViewById(R.id.close);
                        // Despite its name, closeTv holds the title TextView, and cancelTv holds
                        // the close image.
                        TextView closeTv = v.findViewById(R.id.title);
                        final NewTypeFragmentAdapter mAdapter = new NewTypeFragmentAdapter(selIndex);
                        lv.setAdapter(mAdapter);
                        if (mList != null && mList.size() > 0) {
                            mAdapter.setData(mList);
                        }
                        if(!TextUtil.isEmptyContent(title)){
                            closeTv.setText(title);
                        }
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                DSAgent.onAdapterClickView(parent, view, position);
                                if (listener != null) {
                                    listener.Ok(position);
                                    dg.dismiss();
                                }

                            }

                        });
                        //点击监听
                        cancelTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DSAgent.onClickView(view);
                                if (listener != null) {
                                    dg.dismiss();
                                    listener.cancel();
                                }
                            }
                        });

                    }
                }).setOnOutsideListener(new BottomSheetBaseFragment.OnOutsideListener() {

                    @Override
                    public void onDismiss() {
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                });
        builder.build().show(fm, BottomSheetBaseFragment.class.getSimpleName());
    }
    /**
     * Passes the arguments straight to ShareViewFragment.Builder; setIsOnItemShareClickListener
     * receives true only when listener is null.
     */
    public void showShareFragment(final Activity activity,FragmentManager fm,final ShareInfo shareInfo,
                           ShareCustom shareCustom,boolean[] isShow,ShareViewFragment.OnItemShareClickListener listener) {
        new ShareViewFragment.Builder(activity)
                .setmAttachActivity(activity)
                .setmShareInfo(shareInfo)
                .setmShareCustom(shareCustom)
                .setIsOnItemShareClickListener(listener == null)
                .setmOnItemShareClickListener(listener)
                .setIsShow(isShow)
                .build()
                .show(fm);
    }
    /**
     * Index of the agreement on screen, within the list from the latest showProtocol call.
     * bindView resets it to 0, and the agree button increments it, so it reaches size() on the
     * final press.
     */
    private int curProtocol;
    /**
     * These views are kept in fields so the JavascriptInterface methods below can reach them; they
     * point at the most recently bound agreement sheet.
     */
    private TextView tvWebProtocolTitle;
    private TextView tvWebProtocolBtn;
    /**
     * Shows agreements one at a time in a sheet that neither the back key nor an outside touch can
     * cancel. It returns without showing anything for a null or empty list, or for an activity
     * that is finishing. onAllAgree fires once the agree button is pressed on the last agreement;
     * leaving through the close icon and confirming the prompt dismisses the sheet without calling
     * it.
     */
    public void showProtocol(final Activity activity, final List<AgreeModel> protocolEntityList, FragmentManager fm, final OnProtocolListener onProtocolListener) {
        if(protocolEntityList==null||protocolEntityList.size()==0){
            return;
        }
        if(activity.isFinishing()){
            return;
        }

        BottomSheetBaseFragment.Builder builder = new BottomSheetBaseFragment.Builder(activity)
                .setCancelable2(false)//返回键不可以取消
                .setCanceledOnTouchOutside2(false)//点击外部不可以取消
                .setContent(R.layout.web_protocol, new BottomSheetInflater() {
                    @Override
                    public void bindView(View v, final DialogFragment dg) {
                        ScrollView scrollView = v.findViewById(R.id.scrollView);
                        tvWebProtocolTitle = v.findViewById(R.id.title);
                        ImageView tvCancel = v.findViewById(R.id.close);
                        // The WebView is created in code and replaces the ScrollView's contents.
                        // ScrollView accepts only one direct child, so removeAllViews must come
                        // before addView, and that single child is the view whose height the
                        // scroll-to-bottom checks measure.
                        WebView mWebView = new WebView(activity);
                        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
                        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
                        // A WRAP_CONTENT height lets the WebView grow to the page's height, which
                        // is what gives the ScrollView something to scroll.
                        LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mWebView.setLayoutParams(l1);
                        scrollView.removeAllViews();
                        scrollView.addView(mWebView);
                        // The agreement content is inserted raw inside the body of a minimal HTML
                        // page and loaded as UTF-8 text/html with no base URL.
                        tvWebProtocolBtn = v.findViewById(R.id.protocol_btn);
                        //加载一段html网页文件
                        mWebView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                                " <html>\n" +
                                "<head>\n" +
                                "<title></title>\n" +
                                "</head>\n" +
                                "<body>" + protocolEntityList.get(0).getAgreeContent() + "</body>\n" +
                                " </html>", "text/html", "utf-8", null);
                        // The viewer restarts at the first agreement each time the sheet binds.
                        // The title is the agreement name in 《》 brackets, falling back to 协议 when
                        // the name is empty; for example, a name of Terms shows 《Terms》.
                        curProtocol=0;
                        tvWebProtocolTitle.setText("《"+(TextUtil.isEmptyContent(protocolEntityList.get(0).getAgreeName())?"协议":protocolEntityList.get(0).getAgreeName())+"》");
                        // Logs an analytics event carrying the current agreement's id, then asks
                        // for confirmation. Only the right button dismisses the agreement sheet as
                        // well; the left button closes just the prompt.
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DSAgent.onClickView(view);
                                // The catch keeps any failure in building or sending the analytics
                                // event from stopping the prompt.
                                try {
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("agreementID", protocolEntityList.get(curProtocol).getId());
                                    DSAgent.onEvent("A42628864", hashMap);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                new CommonPromptDialog.Builder(activity)
                                        .setMsg("是否放弃当前协议签署继续退出")
                                        .setLeft("取消")//左侧按钮文字)
                                        .setRight("确定")
                                        .setOnClickListener(new CommonPromptDialog.OnDialogClickListener() {
                                            @Override
                                            public void onLeft(Dialog dialog) {
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onRight(Dialog dialog) {
                                                dialog.dismiss();
                                                dg.dismiss();

                                            }
                                        }).builder().show();
                            }
                        });
                        // Runs on every layout pass of the ScrollView's tree, including when the
                        // WebView grows as the page renders. If the child fits (ScrollView height
                        // ≥ child height), the button is enabled at once; if the child is taller,
                        // the button is disabled and shows the scroll-up prompt. This is applied
                        // on each pass regardless of the current scroll position.
                        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
                        viewTreeObserver.addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {

                                        View contentView = scrollView.getChildAt(0);
                                        if (contentView != null) {
                                            int contentViewHeight = contentView.getHeight();
                                            int scrollViewHeight = scrollView.getHeight();
                                            if (scrollViewHeight >= contentViewHeight) {
                                                tvWebProtocolBtn.setEnabled(true);
                                                // The label depends on whether more agreements
                                                // follow. With 3 agreements, indices 0 and 1 show
                                                // the read-next text, and index 2 shows the plain
                                                // agree text.
                                                if(curProtocol<protocolEntityList.size()-1){
                                                    tvWebProtocolBtn.setText("同意本协议，并查阅下一协议");
                                                }else {
                                                    tvWebProtocolBtn.setText("同意本协议");
                                                }

                                            } else {
                                                tvWebProtocolBtn.setEnabled(false);
                                                tvWebProtocolBtn.setText("请往上滑，查阅本协议");
                                            }
                                        }
                                    }
                                }
                        );
                        // Advances curProtocol first. While the new index is still inside the
                        // list, the button swaps in a new WebView for that agreement. Past the
                        // end, it logs completion for the last agreement (curProtocol-1), calls
                        // onAllAgree and dismisses. With 2 agreements, the first press moves to
                        // index 1, and the second makes the index 2, which equals size() and
                        // finishes.
                        tvWebProtocolBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DSAgent.onClickView(view);
                                curProtocol=curProtocol+1;
                                if(curProtocol<protocolEntityList.size()){
                                    try {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        // The id sent here is the agreement just opened, not the
                                        // one that was accepted.
                                        hashMap.put("agreementID", protocolEntityList.get(curProtocol).getId());
                                        DSAgent.onEvent("A57416192", hashMap);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    WebView mWebView = new WebView(activity);
                                    mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
                                    mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
                                    LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    mWebView.setLayoutParams(l1);
                                    scrollView.removeAllViews();
                                    scrollView.addView(mWebView);
                                    //加载一段html网页文件
                                    mWebView.loadDataWithBaseURL(null, "<!DOCTYPE html>\n" +
                                            " <html>\n" +
                                            "<head>\n" +
                                            "<title></title>\n" +
                                            "</head>\n" +
                                            "<body>" + protocolEntityList.get(curProtocol).getAgreeContent() + "</body>\n" +
                                            " </html>", "text/html", "utf-8", null);

                                    tvWebProtocolTitle.setText("《"+(TextUtil.isEmptyContent(protocolEntityList.get(curProtocol).getAgreeName())?"协议":protocolEntityList.get(curProtocol).getAgreeName())+"》");
                                    // This check runs right after the swap; the global layout
                                    // listener runs again once the new WebView is laid out, and
                                    // its result replaces this one.
                                    View contentView = scrollView.getChildAt(0);
                                    if (contentView != null) {
                                        int contentViewHeight = contentView.getHeight();
                                        int scrollViewHeight = scrollView.getHeight();
                                        if (scrollViewHeight >= contentViewHeight) {
                                            tvWebProtocolBtn.setEnabled(true);
                                            if(curProtocol<protocolEntityList.size()-1){
                                                tvWebProtocolBtn.setText("同意本协议，并查阅下一协议");
                                            }else {
                                                tvWebProtocolBtn.setText("同意本协议");
                                            }

                                        } else {
                                            tvWebProtocolBtn.setEnabled(false);
                                            tvWebProtocolBtn.setText("请往上滑，查阅本协议");
                                        }
                                    }
                                    // Scrolls back to the top so the new agreement is read from
                                    // its start.
                                    scrollView.scrollTo(0,0);
                                }else {
                                    try {
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("agreementID", protocolEntityList.get(curProtocol-1).getId());
                                        DSAgent.onEvent("A70662400", hashMap);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    if(onProtocolListener!=null){
                                        onProtocolListener.onAllAgree();
                                    }
                                    dg.dismiss();
                                }
                            }
                        });
                        scrollView.fling(0);
                        // View.setOnScrollChangeListener exists only from API 23; below that, only
                        // the touch listener and the layout listener enable the button.
                        if(Build.VERSION.SDK_INT>=23){
                            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                                @Override
                                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                    //ScrollView中唯一子控件的高度
                                    int mContentViewHeight =  scrollView.getChildAt(0).getMeasuredHeight();
                                    // The bottom is reached when the scroll offset plus the
                                    // visible height covers the child's measured height; for
                                    // example, scrollY 1400 plus a height of 600 is at least a
                                    // content height of 2000. The event is logged only on the
                                    // change from disabled to enabled, so repeated scroll
                                    // callbacks at the bottom do not log it again.
                                    if (scrollY + v.getHeight() >= mContentViewHeight) {
                                        if(!tvWebProtocolBtn.isEnabled()){
                                            try {
                                                HashMap<String, String> hashMap = new HashMap<>();
                                                hashMap.put("agreementID", protocolEntityList.get(curProtocol).getId());
                                                DSAgent.onEvent("A58742784", hashMap);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            Log.d("+6+6+6+6+6+6+6+6", "fefwefweg");
                                            tvWebProtocolBtn.setEnabled(true);
                                            if(curProtocol<protocolEntityList.size()-1){
                                                tvWebProtocolBtn.setText("同意本协议，并查阅下一协议");
                                            }else {
                                                tvWebProtocolBtn.setText("同意本协议");
                                            }
                                        }


                                    }

                                }
                            });
                        }
                        // Repeats the bottom check on each ACTION_MOVE, without logging. Returning
                        // false leaves the event to the ScrollView, so scrolling still works.
                        scrollView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {


                                    //用户在滑动
                                    case MotionEvent.ACTION_MOVE:
                                        //判断scrollView是否滑动到最底端
                                        int scrollY = v.getScrollY();
                                        int height = v.getHeight();
                                        int mContentViewHeight =scrollView.getChildAt(0).getMeasuredHeight();

                                        if (scrollY == 0) {
                                            System.out.println("滑动到了顶端 getScrollY()=" + scrollY);
                                        }

                                        if ((scrollY + height) >=mContentViewHeight) {

                                            tvWebProtocolBtn.setEnabled(true);
                                            if(curProtocol<protocolEntityList.size()-1){
                                                tvWebProtocolBtn.setText("同意本协议，并查阅下一协议");
                                            }else {
                                                tvWebProtocolBtn.setText("同意本协议");
                                            }

                                        }
                                        break;
                                }

                                return false;
                            }
                        });
                    }

                }).setOnOutsideListener(new BottomSheetBaseFragment.OnOutsideListener() {
                    // Nothing runs on outside dismissal here, and the builder is also set not to
                    // cancel on an outside touch.
                    @Override
                    public void onDismiss() {

                    }
                });
        builder.build().show(fm, BottomSheetBaseFragment.class.getSimpleName());
    }
    /**
     * Called by showProtocol's agree button only after the last agreement in the list has been
     * accepted.
     */
    public interface OnProtocolListener {
        void onAllAgree();
    }
    @JavascriptInterface
    public void readWebProtocol(String isRead) {
        if(tvWebProtocolBtn!=null){
            tvWebProtocolBtn.setEnabled(true);
        }
    }
    @JavascriptInterface
    public void setWebProtocolTitle(String title) {
        if(tvWebProtocolTitle!=null){
            if(!TextUtil.isEmptyContent(title)){
                tvWebProtocolTitle.setText(title);
            }
        }
    }
}
