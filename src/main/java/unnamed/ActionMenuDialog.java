/*
 * Full-screen dialog offering three actions: add a customer, start a cooperation, or release house
 * info. Each action logs DSAgent statistics and launches an activity on the host activity. The
 * constructor builds every view in initView, so the content already exists when onCreate stretches
 * the window to match parent. Opening goes through show, which starts the push-in animation on the
 * scroll view. Closing from the close icon, the scroll view or any key goes through
 * dismissWithAnimation, which plays the push-out animation and dismisses 400 ms later. A
 * background layer built from the device ID is also added to the window's content root.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.crowd.house.activity.ReleaseHouseInfoActivity;
import com.ralravik.customer.activity.AddCustomActivity;
import com.ralravik.customer.activity.CooperationWithPeopleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActionMenuDialog extends Dialog {
    public Activity activity;
    public ScrollView scrollView;
    public ImageView closeButton;
    public TextView addCustomerButton,cooperationButton;
    public TextView releaseHouseButton; //发布房源
    /**
     * Created in initView on the constructing thread; a no-argument Handler binds to that thread's
     * Looper, so the dialog must be constructed on a Looper thread such as the main thread.
     */
    public Handler handler;

    public ActionMenuDialog(Activity activity) {
        // Falls back to the full-screen dialog style when no theme is given.
        this(activity, R.style.dialog_full_screen);
    }

    public ActionMenuDialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        // Runs inside the constructor, so every view field is assigned before show, onCreate or
        // any click handler can use it.
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Widens the window to match parent in both dimensions after the constructor has already
        // set the content.
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.height= ViewGroup.LayoutParams.MATCH_PARENT;
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, closes the dialog while it is showing, and the key is consumed
        // by returning true.
        if (isShowing()) {
            dismissWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // The animation starts after super.show so the scroll view is already attached to a
        // visible window.
        animateIn();
    }

    public final void initView(){
        handler = new Handler();
        setContentView(R.layout.layout_popup_view);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        closeButton = (ImageView) findViewById(R.id.imgClose);
        addCustomerButton = (TextView) findViewById(R.id.tvAddUser);
        cooperationButton = (TextView) findViewById(R.id.tvCooperation);
        releaseHouseButton = (TextView) findViewById(R.id.tvReleaseHouse);
        // Identity is read once at construction; when it equals "2" only the release-house entry
        // is hidden, while the other two entries stay visible and refuse at click time.
        String identity = UserPrefs.getIdentity(activity);
        if (!TextUtils.isEmpty(identity) && "2".equals(identity)){
            releaseHouseButton.setVisibility(View.GONE);
        }else {
            releaseHouseButton.setVisibility(View.VISIBLE);
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismissWithAnimation();
            }
        });
        // Tapping the scroll view itself, not only the close icon, also closes the menu.
        scrollView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismissWithAnimation();
            }
        });
        addCustomerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Returns before any event is logged when the dialog was built without an
                // activity.
                if (activity==null)return;
                HashMap<String,String> params = new HashMap<>();
                params.put("ptworkerID", UserPrefs.getWorkerId(activity));
                DSAgent.onEvent("A54824704",params);
                // Identity is re-read at click time, so a change after construction still blocks
                // the action with a toast and no navigation.
                String identity = UserPrefs.getIdentity(activity);
                if (!TextUtils.isEmpty(identity) && "2".equals(identity)){
                    AppUtils.showToast(activity,"您的身份暂不能开展业务", 2);
                    return;
                }
                ActivityNavigator.navigateForResult(activity, AddCustomActivity.class, 35);
            }
        });
        cooperationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (activity==null)return;
                HashMap<String,String> params = new HashMap<>();
                params.put("ptworkerID", UserPrefs.getWorkerId(activity));
                DSAgent.onEvent("A54017536",params);
                String identity = UserPrefs.getIdentity(activity);
                if (!TextUtils.isEmpty(identity) && "2".equals(identity)){
                    AppUtils.showToast(activity,"您的身份暂不能开展业务", 2);
                    return;
                }
                ActivityNavigator.navigateForResult(activity, CooperationWithPeopleActivity.class, 33);
            }
        });
        // Unlike the other two entries, this one logs only the view click and sends no
        // parameterised event.
        releaseHouseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (activity==null)return;
                String identity = UserPrefs.getIdentity(activity);
                if (!TextUtils.isEmpty(identity) && "2".equals(identity)){
                    AppUtils.showToast(activity,"您的身份暂不能开展业务", 2);
                    return;
                }
                ActivityNavigator.navigateTo(activity, ReleaseHouseInfoActivity.class);
            }
        });
        // The extra layout is inflated with no parent, so its root XML layout attributes are not
        // applied. It is then added to the window's content frame after the popup layout.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(activity).inflate(R.layout.layout_flowtag, null);
        View top=view.findViewById(R.id.top);
        // The background is filled asynchronously once DeviceIdHelper reports a device ID.
        loadBackground(top);
        rootView.addView(view);
    }

    /*
    * 显示动画
     */
    public final void animateIn() {
        scrollView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_top_in));
    }

    /**
     * 隐藏动画
     */
    public final void dismissWithAnimation() {
        // Only the scroll view animates while the window stays open; dismiss is posted 400 ms
        // later on the handler so the exit animation can play first.
        scrollView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_top_out));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 400);
    }

    public final void loadBackground(final View view) {
        final List<String> tags = new ArrayList<>();
        DeviceIdHelper.fetchDeviceId(activity, new DeviceIdHelper.IdCallback() {
            @Override
            public void onResult(String deviceId) {
                // A null or empty device ID leaves the view's background unchanged. Otherwise the
                // background becomes a FlowTagDrawable drawn from a one-element list holding that
                // ID.
                if (!TextUtils.isEmpty(deviceId)) {
                    tags.add(deviceId);
                    view.setBackgroundDrawable(new FlowTagDrawable(activity, tags, -30, 15));
                }
            }
        });
    }
}
