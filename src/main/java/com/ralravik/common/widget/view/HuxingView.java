/*
 * Room-count filter panel with seven checkboxes, where the zero box and boxes one to six exclude
 * each other through a shared change listener. Submitting joins the checked indexes into an
 * underscore string such as "2_6" and writes it into the shared FilterHouseEvent. It then relabels
 * the bound FilterTypeSelectView, closes the panel and posts the event on EventBus. checkedBoxes
 * remembers the last submitted boxes so that onVisibilityChanged can restore them, discarding
 * changes that were never submitted. bindViews must run before submit, dismissPanel or a
 * visibility change, since these dereference typeSelectView and viewFlipper without null checks.
 */
package com.ralravik.common.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.widget.FilterTypeSelectView;
import com.ralravik.common.widget.entity.FilterHouseEvent;

import java.util.LinkedList;

import unnamed.DropdownManager;
import org.greenrobot.eventbus.EventBus;

public class HuxingView extends LinearLayout {
    public ViewFlipper viewFlipper;
    public FilterTypeSelectView typeSelectView;
    public AppCompatCheckBox zeroCheckBox;
    public AppCompatCheckBox oneCheckBox;
    public AppCompatCheckBox twoCheckBox;
    public AppCompatCheckBox threeCheckBox;
    public AppCompatCheckBox fourCheckBox;
    public AppCompatCheckBox fiveCheckBox;
    public AppCompatCheckBox sixCheckBox;
    /**
     * Event carried to subscribers; submit writes roomInfo and roomsOr into whichever instance is
     * current, including one given to setFilterHouseEvent.
     */
    public FilterHouseEvent filterEvent = new FilterHouseEvent();
    /**
     * Boxes found checked at the last collectCheckedIndexes call; rebuilt on each call and read by
     * onVisibilityChanged to restore the submitted state.
     */
    public LinkedList<CheckBox> checkedBoxes;
    public Context context;
    /**
     * Closes the panel if it is showing, dismisses the dropdown manager and posts filterEvent,
     * which submit has already filled before calling this.
     */
    private void getData() {
        if (viewFlipper != null && viewFlipper.isShown()) {
            dismissPanel();
        }
        DropdownManager.getInstance().dismiss();
        filterEvent.isNeedToLoacted = false;
        EventBus.getDefault().post(filterEvent);
    }

    public void setSingleSelect(boolean isSingleSelect) {
    }
    /**
     * When the zero box is checked, uncheckAll clears boxes one to six; those unchecks re-enter
     * here with isChecked false and do nothing. Checking any other box clears zero the same way,
     * so nothing cascades. Unchecking every box leaves none checked, and submit then sends "".
     */
    public class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            DSAgent.onClickView(buttonView);
            if (buttonView.getId() == R.id.cb_huxing_zero) {
                if (isChecked) {
                    uncheckAll();
                }
            } else {
                if (isChecked) {
                    zeroCheckBox.setChecked(false);
                }
            }
        }
    }

    public class ViewClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
        }
    }

    /**
     * Turns the submitted string into the header label. For example, "3" gives "三室", "6" gives
     * "五室以上", "1_2" gives "多选", and "0" or empty gives "户型" in black with the closed icon. A
     * single unmapped value gets an empty numeral, so the label is just "室".
     */
    private void setRoomDesc(String roomInfo) {
        if (!TextUtils.isEmpty(roomInfo)) {
            String[] split = roomInfo.split("_");
            if (split.length == 1) {
                if (split[0].equalsIgnoreCase("0")) {
                    typeSelectView.getHouseTypeDescTextView().setTextColor(Color.parseColor("#000000"));
                    typeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
                    typeSelectView.getHouseTypeDescTextView().setText("户型");
                } else {
                    String s = toChineseNumeral(split[0]);
                    if (s.equalsIgnoreCase("六")) {
                        typeSelectView.getHouseTypeDescTextView().setText("五室以上");
                    } else {
                        typeSelectView.getHouseTypeDescTextView().setText(s + "室");
                    }
                    typeSelectView.getHouseTypeDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                }
            } else if (split.length > 1) {
                typeSelectView.getHouseTypeDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                typeSelectView.getHouseTypeDescTextView().setText("多选");
            }
        } else {
            typeSelectView.getHouseTypeDescTextView().setTextColor(Color.parseColor("#000000"));
            typeSelectView.getHouseTypeDescTextView().setText("户型");
            typeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

    /**
     * Maps "1" to "6" to Chinese numerals; every other input, including "0", returns "".
     */
    public final String toChineseNumeral(String num) {
        String result = "";
        switch (num) {
            case "1":
                result = "一";
                break;
            case "2":
                result = "二";
                break;
            case "3":
                result = "三";
                break;
            case "4":
                result = "四";
                break;
            case "5":
                result = "五";
                break;
            case "6":
                result = "六";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Leaves the zero box alone, so callers decide its state separately.
     */
    public void uncheckAll() {
        oneCheckBox.setChecked(false);
        twoCheckBox.setChecked(false);
        threeCheckBox.setChecked(false);
        fourCheckBox.setChecked(false);
        fiveCheckBox.setChecked(false);
        sixCheckBox.setChecked(false);
    }

    public HuxingView(Context context) {
        super(context);
        initView(context);
    }

    public HuxingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public HuxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout attached to this view, finds the seven boxes and wires the shared
     * listeners. Each constructor calls this, so the checkbox fields are set once construction
     * finishes.
     */
    public final void initView(Context context) {
        this.context = context;
        checkedBoxes = new LinkedList<>();
        LayoutInflater mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) mInflater.inflate(R.layout.searchhouse_view_search_huxing, this, true);
        // A touch on the background closes the panel and consumes the event only while the flipper
        // is shown; otherwise the touch passes through.
        linearLayout.findViewById(R.id.view_bg).setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (viewFlipper != null && viewFlipper.isShown()) {
                    DropdownManager.getInstance().dismiss();
                    dismissPanel();
                    return true;
                } else {
                    return false;
                }
            }
        });
        zeroCheckBox = (AppCompatCheckBox) linearLayout.findViewById(R.id.cb_huxing_zero);
        oneCheckBox = (AppCompatCheckBox) linearLayout.findViewById(R.id.cb_huxing_one);
        twoCheckBox = (AppCompatCheckBox) linearLayout.findViewById(R.id.cb_huxing_two);
        threeCheckBox = (AppCompatCheckBox) linearLayout.findViewById(R.id.cb_huxing_three);
        fourCheckBox = (AppCompatCheckBox) linearLayout.findViewById(R.id.cb_huxing_four);
        fiveCheckBox = (AppCompatCheckBox) linearLayout.findViewById(R.id.cb_huxing_five);
        sixCheckBox = (AppCompatCheckBox) linearLayout.findViewById(R.id.cb_huxing_six);
        zeroCheckBox.setOnCheckedChangeListener(new CheckChangeListener());
        oneCheckBox.setOnCheckedChangeListener(new CheckChangeListener());
        twoCheckBox.setOnCheckedChangeListener(new CheckChangeListener());
        threeCheckBox.setOnCheckedChangeListener(new CheckChangeListener());
        fourCheckBox.setOnCheckedChangeListener(new CheckChangeListener());
        fiveCheckBox.setOnCheckedChangeListener(new CheckChangeListener());
        sixCheckBox.setOnCheckedChangeListener(new CheckChangeListener());
        zeroCheckBox.setOnClickListener(new ViewClickListener());
        oneCheckBox.setOnClickListener(new ViewClickListener());
        twoCheckBox.setOnClickListener(new ViewClickListener());
        threeCheckBox.setOnClickListener(new ViewClickListener());
        fourCheckBox.setOnClickListener(new ViewClickListener());
        fiveCheckBox.setOnClickListener(new ViewClickListener());
        sixCheckBox.setOnClickListener(new ViewClickListener());
        linearLayout.findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Arguments are passed in zero-to-six order so that varargs positions equal room
                // counts. For example, boxes two and six checked gives "2_6" for both fields, and
                // zero alone gives roomInfo "0" with roomsOr "".
                String collectCheckedIndexes = collectCheckedIndexes(zeroCheckBox, oneCheckBox, twoCheckBox, threeCheckBox, fourCheckBox, fiveCheckBox, sixCheckBox);
                filterEvent.roomInfo = collectCheckedIndexes;
                if (!collectCheckedIndexes.equalsIgnoreCase("0")) {
                    filterEvent.roomsOr = collectCheckedIndexes;
                } else {
                    filterEvent.roomsOr = "";
                }
                //更新户型描述文字
                setRoomDesc(collectCheckedIndexes);
                getData();
            }
        });
        //重置
        linearLayout.findViewById(R.id.chongzhi).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);

                // Checking zero makes the listener clear boxes one to six; filterEvent is
                // untouched and nothing is posted until submit.
                zeroCheckBox.setChecked(true);
            }
        });
    }

    /**
     * Stores the header and flipper that submit, dismissPanel and onVisibilityChanged dereference.
     */
    public void bindViews(FilterTypeSelectView typeSelectView, ViewFlipper viewFlipper) {
        this.typeSelectView = typeSelectView;
        this.viewFlipper = viewFlipper;
    }

    /**
     * 收集选中checkbox的index
     *
     * @return <1_2_3_4_5_6>
     */
    public final String collectCheckedIndexes(CheckBox... checkBoxes) {
        StringBuilder builder = new StringBuilder();
        if (this.checkedBoxes == null) {
            this.checkedBoxes = new LinkedList<>();
        }
        this.checkedBoxes.clear();
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                this.checkedBoxes.add(checkBoxes[i]);
                if (TextUtils.isEmpty(builder)) {
                    if (checkBoxes[i].equals(sixCheckBox)) {
                        builder.append(String.valueOf(6));
                    } else {
                        builder.append(String.valueOf(i));
                    }
                } else {
                    if (checkBoxes[i].equals(sixCheckBox)) {
                        builder.append("_");
                        builder.append(String.valueOf(6));
                    } else {
                        builder.append("_");
                        builder.append(String.valueOf(i));
                    }
                }
            } else {
                if (this.checkedBoxes.contains(checkBoxes[i])) {
                    this.checkedBoxes.remove(checkBoxes[i]);
                }
            }
        }
        return builder.toString();

    }

    /**
     * Forgets the remembered boxes, so a later visibility change restores only the zero box state
     * from roomInfo.
     */
    @Override
    public void onDetachedFromWindow() {
        if (checkedBoxes != null && checkedBoxes.size() > 0) {
            checkedBoxes.clear();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Resets the boxes to the last submit: clear one to six, then check zero only if roomInfo is
     * empty, then re-check each remembered box. For roomInfo "2_6", zero ends unchecked and boxes
     * two and six checked. If this runs while the superclass constructor is still executing, field
     * initializers have not run yet, so filterEvent is null and the method returns early.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (filterEvent == null) return;
        uncheckAll();
        if (TextUtils.isEmpty(filterEvent.roomInfo)) {
            zeroCheckBox.setChecked(true);
        } else {
            zeroCheckBox.setChecked(false);
        }
        if (checkedBoxes != null && checkedBoxes.size() > 0) {
            for (CheckBox checkBox : checkedBoxes) {
                if(checkBox==null){
                    continue;
                }
                // Re-checking boxes fires CheckChangeListener, so checking one of boxes one to six
                // also clears zero.
                if (zeroCheckBox == checkBox) {
                    zeroCheckBox.setChecked(true);
                } else if (oneCheckBox == checkBox) {
                    oneCheckBox.setChecked(true);
                } else if (twoCheckBox == checkBox) {
                    twoCheckBox.setChecked(true);
                } else if (threeCheckBox == checkBox) {
                    threeCheckBox.setChecked(true);
                } else if (fourCheckBox == checkBox) {
                    fourCheckBox.setChecked(true);
                } else if (fiveCheckBox == checkBox) {
                    fiveCheckBox.setChecked(true);
                } else if (sixCheckBox == checkBox) {
                    sixCheckBox.setChecked(true);
                }
            }
        }
        // Shows the highlight colour and open icon only while the flipper is shown, this view is
        // visible and the header marks the house-type panel open. Otherwise the icon is closed and
        // the text is highlighted only for a real selection, meaning anything other than empty or
        // "0".
        if (viewFlipper.isShown() && visibility == VISIBLE && typeSelectView.houseTypeOpen) {
            typeSelectView.getHouseTypeDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
            typeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_open);
        } else {
            if (!TextUtils.isEmpty(filterEvent.roomInfo) && !filterEvent.roomInfo.equalsIgnoreCase("0")) {
                typeSelectView.getHouseTypeDescTextView().setTextColor(this.getResources().getColor(R.color.C6));
                typeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
            } else {
                typeSelectView.getHouseTypeDescTextView().setTextColor(this.getResources().getColor(R.color.color_000000));
                typeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
            }
        }
    }

    /**
     * Later submits write into the object passed here rather than the default one.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterEvent) {
        this.filterEvent = filterEvent;
    }

    /**
     * Hides the flipper, marks the header panel closed and collapses the panels. The label is
     * reset to "户型" when roomInfo is empty or contains the digit 0. Because zero excludes the
     * other boxes, a submitted "0" is the case that reaches this branch.
     */
    public final void dismissPanel() {
        viewFlipper.setVisibility(View.GONE);
        typeSelectView.panelOpen = false;
        typeSelectView.collapsePanels();
        if (TextUtils.isEmpty(filterEvent.roomInfo) || filterEvent.roomInfo.contains("0")) {
            typeSelectView.getHouseTypeDescTextView().setTextColor(this.getResources().getColor(R.color.color_000000));
            typeSelectView.getHouseTypeDescTextView().setText("户型");
            typeSelectView.getHouseTypeDescImageView().setImageResource(R.mipmap.ic_select_close);
        }
    }

}
