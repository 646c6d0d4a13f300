/*
 * Builds and shows a bottom-sheet picker of up to three WheelViews, either as independent lists or
 * as linked lists where each wheel's items depend on the choices to its left. Builder collects
 * titles, lists, start indices and flags, and PickerBuilder copies them and creates the fragment
 * at once. The views themselves exist only once bindView runs on inflation. Scroll callbacks write
 * into pickerIndex1..3, and for linked data they rebuild the wheels to the right through
 * secondaryLinkage and thirdLinkage. Confirm hands the three stored indices to OnPickerListener.
 */
package com.ralravik.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.R;
import com.ralravik.common.dialog.bottomSheet.BottomSheetBaseFragment;
import com.ralravik.common.widget.WheelView;
import com.ralravik.common.widget.adapter.ArrayWheelAdapter;
import com.ralravik.common.widget.listener.OnItemSelectedListener;
import com.ralravik.common.widget.listener.OnPickerListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.BottomSheetInflater;

/**
 * T is the item type on every wheel; linked data nests it as List<List<T>> for the second wheel
 * and List<List<List<T>>> for the third, indexed by the first and second selections.
 */
public class PickerBuilder<T> {

    /**
     * Held as fields so each listener can call the ones to its right directly, forcing their
     * stored indices to 0 after an upstream change.
     */
    private OnItemSelectedListener listener1;
    private OnItemSelectedListener listener2;
    private OnItemSelectedListener listener3;

    private  String cancelStr;
    private  String titleStr;
    private  String confirmStr;
    private  List<T> pickerList1;
    private List<T> pickerList2;
    /**
     * Linked data: entry i supplies the second wheel's items when the first wheel is at i.
     */
    private  List<List<T>> linkagePickerList2;
    /**
     * Entry [i][j] supplies the third wheel's items for first index i and second index j.
     */
    private  List<List<List<T>>> linkagePickerList3;
    private  List<T> pickerList3 ;
    /**
     * Current selection of each wheel; seeded from the Builder, then overwritten by the listeners
     * and read when confirm is pressed.
     */
    private  int pickerIndex1;
    private  int pickerIndex2;
    private  int pickerIndex3;
    private  boolean isCycle;
    /**
     * When false, linked lists still fill the wheels once at bind time, but later selections no
     * longer rebuild the wheels to the right.
     */
    private  boolean isLinkage;
    private  OnPickerListener onPickerListener;

    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvConfirm;
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;

    private Context context;
    private BottomSheetBaseFragment fragment;

    public PickerBuilder(Builder<T> builder) {
        this.context = builder.context;
        this.cancelStr = builder.cancelStr;
        this.titleStr = builder.titleStr;
        this.confirmStr = builder.confirmStr;
        this.pickerList1 = builder.pickerList1;
        this.pickerList2 = builder.pickerList2;
        this.linkagePickerList2 = builder.linkagePickerList2;
        this.linkagePickerList3 = builder.linkagePickerList3;
        this.pickerList3 = builder.pickerList3;
        this.pickerIndex1 = builder.pickerIndex1;
        this.pickerIndex2 = builder.pickerIndex2;
        this.pickerIndex3 = builder.pickerIndex3;
        this.isCycle = builder.isCycle;
        this.isLinkage = builder.isLinkage;
        this.onPickerListener = builder.onPickerListener;

        // The fragment is created here but its layout is bound later, so the wheel and text fields
        // stay null until bindView runs; both cancel options are set to false.
        fragment = new BottomSheetBaseFragment.Builder(context)
                .setCanceledOnTouchOutside2(false)
                .setCancelable2(false)
                .setContent(R.layout.layout_picker_view, new BottomSheetInflater() {
                    @Override
                    public void bindView(View v, DialogFragment mFragment) {
                        tvCancel = v.findViewById(R.id.tv_cancel);
                        tvTitle = v.findViewById(R.id.tv_title);
                        tvConfirm = v.findViewById(R.id.tv_confirm);
                        wheelView1 = v.findViewById(R.id.wheel1);
                        wheelView2 = v.findViewById(R.id.wheel2);
                        wheelView3 = v.findViewById(R.id.wheel3);

                        tvCancel.setText(cancelStr);
                        tvTitle.setText(titleStr);
                        tvConfirm.setText(confirmStr);

                        // A null first list leaves wheel1 without an adapter. A start index past
                        // the end is clamped to the last item: index 7 on a 5-item list selects 4.
                        if (pickerList1 != null) {
                            wheelView1.setAdapter(new ArrayWheelAdapter<T>(pickerList1, 4));
                            wheelView1.setCyclic(isCycle);
                            if (pickerIndex1 < pickerList1.size()) {
                                wheelView1.setCurrentItem(pickerIndex1);
                            } else {
                                wheelView1.setCurrentItem(pickerList1.size() - 1);
                            }
                        }

                        // A plain second list wins over linked data; with neither, the wheel is
                        // hidden and pickerIndex2 keeps the Builder value.
                        if (pickerList2 != null) {
                            wheelView2.setVisibility(View.VISIBLE);
                            wheelView2.setAdapter(new ArrayWheelAdapter<T>(pickerList2, 4));
                            wheelView2.setCyclic(isCycle);
                            if (pickerIndex2 < pickerList2.size()) {
                                wheelView2.setCurrentItem(pickerIndex2);
                            } else {
                                wheelView2.setCurrentItem(pickerList2.size() - 1);
                            }
                        } else if (linkagePickerList2 != null) {
                            // Linked mode fills wheel2 from the sublist chosen by the first start
                            // index.
                            secondaryLinkage(pickerIndex1, pickerIndex2);
                        } else {
                            wheelView2.setVisibility(View.GONE);
                        }

                        // Same precedence as wheel2: plain list first, then linked data, otherwise
                        // the wheel is hidden.
                        if (pickerList3 != null) {
                            wheelView3.setVisibility(View.VISIBLE);
                            wheelView3.setAdapter(new ArrayWheelAdapter<T>(pickerList3, 4));
                            wheelView3.setCyclic(isCycle);
                            if (pickerIndex3 < pickerList3.size()) {
                                wheelView3.setCurrentItem(pickerIndex3);
                            } else {
                                wheelView3.setCurrentItem(pickerList3.size() - 1);
                            }
                        } else if (linkagePickerList3 != null) {
                            thirdLinkage(pickerIndex1, pickerIndex2, pickerIndex3);
                        } else {
                            wheelView3.setVisibility(View.GONE);
                        }

                        // In linked mode, changing the first wheel reloads wheel2 for the new
                        // index, then calls listener2 and listener3 with 0 so both stored indices
                        // reset and wheel3 is rebuilt for the new pair.
                        listener1 = new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                pickerIndex1 = index;
                                if (isLinkage && linkagePickerList2 != null) {
                                    secondaryLinkage(index, 0);
                                    // With three-level data, listener2 rebuilds wheel3 via
                                    // thirdLinkage(index, 0, 0); listener3 then rebuilds it once
                                    // more with the same indices.
                                    listener2.onItemSelected(0);
                                    listener3.onItemSelected(0);
                                }
                            }
                        };

                        // Stores the second index and, with three-level data, reloads wheel3 for
                        // the pair (pickerIndex1, index) starting at its first item.
                        listener2 = new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                pickerIndex2 = index;
                                if (isLinkage && linkagePickerList3 != null) {
                                    thirdLinkage(pickerIndex1, index, 0);
                                    listener3.onItemSelected(0);
                                }
                            }
                        };

                        listener3 = new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int index) {
                                // Re-applies the third wheel's data through thirdLinkage, which
                                // clamps the position to the current sublist.
                                pickerIndex3 = index;
                                if (linkagePickerList3 != null && isLinkage) {
                                    thirdLinkage(pickerIndex1, pickerIndex2, index);
                                }
                            }
                        };

                        wheelView1.setOnItemSelectedListener(listener1);
                        wheelView2.setOnItemSelectedListener(listener2);
                        wheelView3.setOnItemSelectedListener(listener3);

                        // Cancel dismisses without reporting any index.
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                mFragment.dismiss();
                            }
                        });

                        // Reports the stored indices, including the Builder values for hidden
                        // wheels; the sheet is dismissed only after onConfirm runs.
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                if (onPickerListener != null) {
                                    onPickerListener.onConfirm(pickerIndex1, pickerIndex2, pickerIndex3);
                                    mFragment.dismiss();
                                }
                            }
                        });
                    }
                })
                .build();
    }

    public void show(FragmentManager fragmentManager) {
        if (fragment != null) {
            // The fragment tag is the simple class name, PickerBuilder.
            fragment.show(fragmentManager, PickerBuilder.class.getSimpleName());
        }
    }

    /**
     * Reloads wheel2 from linked data for the given first index and shows it, using the views
     * bound in bindView. The first index is capped at the last sublist: index1 5 with 3 sublists
     * uses sublist 2. A null sublist becomes an empty list, and an index2 past the end is clamped
     * to its last item.
     */
    public void secondaryLinkage(int index1, int index2) {
        wheelView2.setVisibility(View.VISIBLE);

        List<T> data = linkagePickerList2.get(Math.min(index1, linkagePickerList2.size() - 1));
        if (data == null) {
            data = new ArrayList<>();
        }
        wheelView2.setAdapter(new ArrayWheelAdapter<T>(data, 4));
        wheelView2.setCyclic(isCycle);
        if (index2 < data.size()) {
            wheelView2.setCurrentItem(index2);
        } else {
            wheelView2.setCurrentItem(data.size() - 1);
        }
    }

    /**
     * Reloads wheel3 from the sublist at [index1][index2]. An index1 beyond the outer list, or a
     * null or empty middle list, yields an empty wheel. index2 is capped at the middle list's last
     * entry, so (0, 9) on a 4-entry middle list reads entry 3.
     */
    public void thirdLinkage(int index1, int index2, int index3) {
        try {
            wheelView3.setVisibility(View.VISIBLE);

            List<List<T>> lists = null;
            if (index1 <= linkagePickerList3.size() - 1) {
                lists = linkagePickerList3.get(index1);
            }

            List<T> data = lists == null || lists.isEmpty() ? new ArrayList<T>() : lists.get(Math.min(index2, lists.size() - 1));
            if (data == null) {
                data = new ArrayList<>();
            }
            wheelView3.setAdapter(new ArrayWheelAdapter<T>(data, 4));
            wheelView3.setCyclic(isCycle);
            if (index3 < data.size()) {
                wheelView3.setCurrentItem(index3);
            } else {
                wheelView3.setCurrentItem(data.size() - 1);
            }
        } catch (IndexOutOfBoundsException e) {
            // An index error ends up here: the wheel is already visible, but its old adapter is
            // kept.
            e.printStackTrace();
        }

    }

    /**
     * Collects picker settings; every setter returns this for chaining, and build() hands the
     * values to a new PickerBuilder, which creates its fragment right away.
     */
    public static class Builder<T> {
        private Context context;
        private String cancelStr;
        private String titleStr;
        private String confirmStr;
        private List<T> pickerList1;
        private List<T> pickerList2;
        private List<List<T>> linkagePickerList2;
        private List<List<List<T>>> linkagePickerList3;
        /**
         * Defaults: no third list, indices at 0, cycling and linkage off.
         */
        private List<T> pickerList3 = null;
        private boolean isCycle = false;
        private int pickerIndex1 = 0;
        private int pickerIndex2 = 0;
        private int pickerIndex3 = 0;
        private boolean isLinkage = false;
        private OnPickerListener onPickerListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setCancel(String cancelStr) {
            this.cancelStr = cancelStr;
            return this;
        }

        public Builder<T> setTitle(String titleStr) {
            this.titleStr = titleStr;
            return this;
        }

        public Builder<T> setConfirm(String confirmStr) {
            this.confirmStr = confirmStr;
            return this;
        }

        /**
         * Clears every other list, so only wheel1 is shown.
         */
        public Builder<T> setOnePicker(List<T> pickerList) {
            this.pickerList1 = pickerList;
            this.pickerList2 = null;
            this.pickerList3 = null;
            this.linkagePickerList2 = null;
            this.linkagePickerList3 = null;
            return this;
        }

        /**
         * Negative indices become 0, so (-3, 2, -1) is stored as (0, 2, 0); upper bounds are
         * checked only when the wheels are bound.
         */
        public Builder<T> setPickerIndex(int pickerIndex1, int pickerIndex2, int pickerIndex3) {
            this.pickerIndex1 = Math.max(pickerIndex1, 0);
            this.pickerIndex2 = Math.max(pickerIndex2, 0);
            this.pickerIndex3 = Math.max(pickerIndex3, 0);
            return this;
        }

        /**
         * Clears only pickerList3; linked lists set earlier stay, but the plain second list takes
         * precedence at bind time.
         */
        public Builder<T> setTwoPicker(List<T> pickerList1, List<T> pickerList2) {
            this.pickerList1 = pickerList1;
            this.pickerList2 = pickerList2;
            this.pickerList3 = null;
            return this;
        }

        /**
         * Turns linkage on and drops any three-level data, so wheel3 is hidden unless pickerList3
         * is set.
         */
        public Builder<T> setTwoLinkagePicker(List<T> pickerList1, List<List<T>> pickerList2) {
            this.pickerList1 = pickerList1;
            this.linkagePickerList2 = pickerList2;
            this.linkagePickerList3 = null;
            this.isLinkage = true;
            return this;
        }

        /**
         * Leaves isLinkage unchanged; plain lists take precedence over linked ones for wheels 2
         * and 3.
         */
        public Builder<T> setThreePicker(List<T> pickerList1, List<T> pickerList2, List<T> pickerList3) {
            this.pickerList1 = pickerList1;
            this.pickerList2 = pickerList2;
            this.pickerList3 = pickerList3;
            return this;
        }

        /**
         * Turns linkage on; calling setLinkage(false) afterwards keeps the initial linked fill but
         * stops later rebuilds.
         */
        public Builder<T> setThreeLinkagePicker(List<T> pickerList1, List<List<T>> pickerList2, List<List<List<T>>> pickerList3) {
            this.pickerList1 = pickerList1;
            this.linkagePickerList2 = pickerList2;
            this.linkagePickerList3 = pickerList3;
            this.isLinkage = true;
            return this;
        }


        public Builder<T> setCycle(boolean isCycle) {
            this.isCycle = isCycle;
            return this;
        }

        public Builder<T> setLinkage(boolean isLinkage) {
            this.isLinkage = isLinkage;
            return this;
        }

        public Builder<T> setOnPickerListener(OnPickerListener onPickerListener) {
            this.onPickerListener = onPickerListener;
            return this;
        }

        public PickerBuilder<T> build() {
            return new PickerBuilder<T>(this);
        }

    }
}
