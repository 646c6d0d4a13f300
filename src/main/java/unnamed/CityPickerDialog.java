/*
 * Shows a bottom-sheet dialog with up to three wheels for picking one entry per level of a nested
 * list. CityPickerBuilder collects texts, lists, initial indexes and the linked flag, and build
 * passes them to a new CityPickerDialog. Its constructor registers a binder that fills the wheels
 * and wires their listeners once the dialog's view exists. Wheel positions are kept in
 * provinceIndex, cityIndex and districtIndex; in linked mode a change on an upper wheel reloads
 * the wheels below it from children and grandchildren and resets them to 0. Confirm passes the
 * three indexes to the DateSelectListener, which maps them back to data.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.dialog.bottomSheet.BottomSheetBaseFragment;
import com.ralravik.common.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级三级联动城市选择器
 */

public class CityPickerDialog<T> {
    public BottomSheetBaseFragment dialog;
    //取消按钮
    public TextView cancelView;
    //标题
    public TextView titleView;
    //确定按钮
    public TextView confirmView;
    //一级滚轮
    public WheelView provinceWheel;
    //二级滚轮
    public WheelView cityWheel;
    //三级滚轮
    public WheelView districtWheel;
    //文本
    public String cancelText, titleText, confirmText;
    /**
     * When non-null at bind time, secondItems and thirdItems are used as-is for the second and
     * third wheel instead of children and grandchildren.
     */
    public List<T> items, secondItems, thirdItems;
    //二级嵌套
    public List<List<T>> children;
    //三级嵌套
    public List<List<List<T>>> grandchildren;
    public boolean cyclic;
    /**
     * Start from the builder's initial indexes, change through the wheel listeners, and are what
     * confirm reports.
     */
    public int provinceIndex, cityIndex, districtIndex;
    //滑动监听
    public OnPositionSelectedListener provinceListener, cityListener, districtListener;
    public Context context;
    //是否连锁
    public boolean linked;
    //点击确定回调
    public DateSelectListener selectListener;

    /**
     * The builder's lists are stored by reference, not copied, so changes the caller makes before
     * the view is bound show up in the wheels.
     */
    public CityPickerDialog(CityPickerBuilder<T> builder) {
        this.context = builder.context;
        this.cancelText = builder.cancelText;
        this.titleText = builder.titleText;
        this.confirmText = builder.confirmText;
        this.items = builder.items;
        this.secondItems = builder.secondItems;
        this.children = builder.children;
        this.grandchildren = builder.grandchildren;
        this.thirdItems = builder.thirdItems;
        this.provinceIndex = builder.initialProvince;
        this.cityIndex = builder.initialCity;
        this.districtIndex = builder.initialDistrict;
        this.cyclic = builder.cyclic;
        this.linked = builder.linked;
        this.selectListener = builder.listener;

        //初始化dialog
        BottomSheetBaseFragment.Builder mDialogBuilder = new BottomSheetBaseFragment.Builder(context);
        mDialogBuilder.setCanceledOnTouchOutside2(false);
        mDialogBuilder.setCancelable2(false);
        // The binder receives the dialog's content view and the hosting fragment; all view fields
        // stay null until it runs.
        mDialogBuilder.setContent(R.layout.layout_picker_view, new DialogViewBinder() {
            @Override
            public void bindView(View v, final DialogFragment fragment) {
                cancelView = (TextView) v.findViewById(R.id.tv_cancel);
                titleView = (TextView) v.findViewById(R.id.tv_title);
                confirmView = (TextView) v.findViewById(R.id.tv_confirm);
                provinceWheel = (WheelView) v.findViewById(R.id.wheel1);
                cityWheel = (WheelView) v.findViewById(R.id.wheel2);
                districtWheel = (WheelView) v.findViewById(R.id.wheel3);
                cancelView.setText(cancelText);
                titleView.setText(titleText);
                confirmView.setText(confirmText);

                if (items != null) {
                    provinceWheel.setAdapter(new ListWheelAdapter<T>(items, 4));
                    provinceWheel.setCyclic(cyclic);
                    // Out-of-range start indexes fall back to the last entry: 5 items with
                    // provinceIndex 7 selects 4 and stores 4. With no items the wheel gets -1, but
                    // Math.max keeps provinceIndex at 0.
                    if (provinceIndex < items.size()) {
                        provinceWheel.setCurrentItem(provinceIndex);
                    } else {
                        provinceWheel.setCurrentItem(items.size() - 1);
                        provinceIndex = Math.max(items.size() - 1, 0);
                    }
                }

                // Precedence for the second wheel: secondItems, then the children of the clamped
                // provinceIndex, otherwise the wheel is hidden.
                if (secondItems != null) {
                    cityWheel.setVisibility(View.VISIBLE);
                    cityWheel.setAdapter(new ListWheelAdapter<T>(secondItems, 4));
                    cityWheel.setCyclic(cyclic);
                    if (cityIndex < secondItems.size()) {
                        cityWheel.setCurrentItem(cityIndex);
                    } else {
                        cityWheel.setCurrentItem(secondItems.size() - 1);
                    }
                } else {
                    if (children != null) {
                        updateCities(provinceIndex, cityIndex);
                    } else {
                        cityWheel.setVisibility(View.GONE);
                    }
                }

                if (thirdItems != null) {
                    districtWheel.setVisibility(View.VISIBLE);
                    districtWheel.setAdapter(new ListWheelAdapter<T>(thirdItems, 4));
                    districtWheel.setCyclic(cyclic);
                    if (districtIndex < thirdItems.size()) {
                        districtWheel.setCurrentItem(districtIndex);
                    } else {
                        districtWheel.setCurrentItem(thirdItems.size() - 1);
                    }
                } else {
                    if (grandchildren != null) {
                        updateDistricts(provinceIndex, cityIndex, districtIndex);
                    } else {
                        districtWheel.setVisibility(View.GONE);
                    }
                }

                // A province change resets the city wheel to 0, then calls the city and district
                // listeners directly so both indexes become 0 and the district wheel follows.
                // Those listener fields are assigned just below, before any wheel gets a listener.
                provinceListener = new OnPositionSelectedListener() {
                    @Override
                    public void onPositionSelected(final int index) {
                        provinceIndex = index;
                        if (linked && children != null) {
                            updateCities(index, 0);
                            cityListener.onPositionSelected(0);
                            districtListener.onPositionSelected(0);
                        }
                    }
                };
                // Reloads the district wheel for the current province and the new city at index 0,
                // then calls the district listener so districtIndex becomes 0.
                cityListener = new OnPositionSelectedListener() {
                    @Override
                    public void onPositionSelected(final int index) {
                        cityIndex = index;
                        if (linked && grandchildren != null) {
                            updateDistricts(provinceIndex, index, 0);
                            districtListener.onPositionSelected(0);
                        }
                    }
                };
                // The updateDistricts call reloads the same list at the chosen position.
                districtListener = new OnPositionSelectedListener() {
                    @Override
                    public void onPositionSelected(final int index) {
                        districtIndex = index;
                        if (grandchildren != null && linked) {
                            updateDistricts(provinceIndex, cityIndex, index);
                        }
                    }
                };
                provinceWheel.setOnItemSelectedListener(provinceListener);
                cityWheel.setOnItemSelectedListener(cityListener);
                districtWheel.setOnItemSelectedListener(districtListener);
                // Cancel closes without calling selectListener; both buttons pass the clicked view
                // to DSAgent first.
                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        fragment.dismiss();
                    }
                });
                // The callback runs before dismiss, with the indexes as last set by the listeners.
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (selectListener != null) {
                            selectListener.onDateSelected(provinceIndex, cityIndex, districtIndex);
                        }
                        fragment.dismiss();
                    }
                });
            }
        });
        dialog = mDialogBuilder.build();
    }

    /**
     * year and month are the top and second wheel indexes, and children must be non-null. A top
     * index past the end uses the last child list, e.g. year 9 with 3 child lists reads index 2. A
     * month past the list's end selects its last entry, and a null list gives an empty adapter
     * with current item -1. cityIndex is left unchanged.
     */
    public void updateCities(int year, int month) {
        cityWheel.setVisibility(View.VISIBLE);
        List<T> list = children.get(Math.min(year, children.size() - 1));
        cityWheel.setAdapter(new ListWheelAdapter<T>(list != null ? list : new ArrayList<T>(), 4));
        cityWheel.setCyclic(cyclic);
        if (list != null && month < list.size()) {
            cityWheel.setCurrentItem(month);
        } else {
            cityWheel.setCurrentItem((list != null ? list.size() : 0) - 1);
        }
    }

    public void updateDistricts(int year, int month, int day) {
        try {
            districtWheel.setVisibility(View.VISIBLE);
            // A top index past the end of grandchildren gives a null childList and so an empty
            // district wheel.
            List<List<T>> childList = year > grandchildren.size() - 1 ? null : grandchildren.get(year);
            // An empty childList makes Math.min return -1, so get throws and the catch below
            // absorbs it, leaving the previous adapter on the wheel.
            List<T> districtData = childList == null ? null : childList.get(Math.min(month, childList.size() - 1));
            districtWheel.setAdapter(new ListWheelAdapter<T>(districtData != null ? districtData : new ArrayList<T>(), 4));
            districtWheel.setCyclic(cyclic);
            // Example: 3 districts with day 5 selects index 2; a missing district list selects -1
            // on an empty adapter.
            if (day < (districtData == null ? new ArrayList<T>() : districtData).size()) {
                districtWheel.setCurrentItem(day);
            } else {
                districtWheel.setCurrentItem((districtData == null ? 0 : districtData.size()) - 1);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag is the simple class name, and nothing happens when dialog is null.
     */
    public void show(FragmentManager fragmentManager) {
        if (dialog != null) {
            dialog.show(fragmentManager, CityPickerDialog.class.getSimpleName());
        }
    }

    /**
     * Every setter returns this, and each build call produces a separate dialog over the same
     * lists.
     */
    public static class CityPickerBuilder<T> {

        public Context context;
        public String cancelText, titleText, confirmText;
        public List<T> items, secondItems, thirdItems;
        public List<List<T>> children;
        public List<List<List<T>>> grandchildren;
        public boolean cyclic = false;
        public int initialProvince = 0;
        public int initialCity = 0;
        public int initialDistrict = 0;
        public boolean linked = false;
        public DateSelectListener listener;

        public CityPickerBuilder(Context context) {
            this.context = context;
        }

        public CityPickerBuilder<T> setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public CityPickerBuilder<T> setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }


        public CityPickerBuilder<T> setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public CityPickerBuilder<T> setListener(DateSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Single-wheel setup: the other lists are cleared so both lower wheels are hidden, and
         * linked keeps whatever value it had.
         */
        public CityPickerBuilder<T> setItems(List<T> items) {
            this.items = items;
            this.secondItems = null;
            this.thirdItems = null;
            this.children = null;
            this.grandchildren = null;
            return this;
        }

        /**
         * Negative indexes become 0 (-3 gives 0); indexes that are too large are corrected only
         * when the view is bound.
         */
        public CityPickerBuilder<T> setInitialIndexes(int province, int city, int district) {
            this.initialProvince = Math.max(province, 0);
            this.initialCity = Math.max(city, 0);
            this.initialDistrict = Math.max(district, 0);
            return this;
        }

        /**
         * Setting linked makes wheel changes refill the wheels below; secondItems and thirdItems
         * are left as they were and would take precedence over children and grandchildren if set.
         */
        public CityPickerBuilder<T> setLinkedItems(List<T> items, List<List<T>> children,
                                                   List<List<List<T>>> grandchildren) {
            this.items = items;
            this.children = children;
            this.grandchildren = grandchildren;
            this.linked = true;
            return this;
        }

        /**
         * grandchildren is cleared so the district wheel is hidden, and the district listener only
         * stores its index.
         */
        public CityPickerBuilder setTwoLevelItems(List<T> items, List<List<T>> children) {
            this.items = items;
            this.children = children;
            this.grandchildren = null;
            this.linked = true;
            return this;
        }

        public CityPickerDialog<T> build() {
            return new CityPickerDialog<T>(this);
        }
    }
}
