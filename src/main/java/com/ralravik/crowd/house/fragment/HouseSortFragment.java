/*
 * Dialog that lists the sort options for one house type at the bottom of the screen, highlights
 * the current choice and reports taps. onAttach reads the initial selection and the type from the
 * arguments, and onCreateView uses both to fill and colour the list. onActivityCreated pins the
 * window to the bottom at full width. A tap logs the click, records the position, notifies the
 * listener if one is set and closes the dialog.
 */
package com.ralravik.crowd.house.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.common.base.ui.BaseDialogFragment;
import com.ralravik.common.widget.entity.HouseSourceType;

import java.util.Arrays;

public class HouseSortFragment extends BaseDialogFragment {

    /**
     * A value of -1 highlights no row; onAttach replaces it with the caller's argument.
     */
    public int selectedPosition = -1;
    public SortItemListener sortClickListener;

    public HouseSourceType houseType = HouseSourceType.ESF;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.house_sort_frag, container, false);

        initSortList(view);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        // Arguments must be set before the dialog attaches. getInt returns 0 when the key is
        // missing, which highlights the first option.
        selectedPosition = args.getInt("clickPosition");
        // Replaces the ESF default and must be present, since initSortList switches on it.
        houseType = (HouseSourceType) args.getSerializable("houseType");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Copies the current attributes so only the width and height change: full width, and
        // height that fits the list.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.copyFrom(dialogWindow.getAttributes());
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(windowParams);

    }

    public final void initSortList(View view) {

        // Each row's colour is chosen by comparing its position with selectedPosition, so only one
        // row uses the app colour.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.esf_sort_list_item, R.id.tv_sort_name) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);

                if (selectedPosition == position) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.app_color));
                } else {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.app_title_color));
                }

                return view;
            }
        };

        // Each type loads its own string array, and XQ uses esf_order_array. A type not listed
        // here leaves the list empty.
        switch (houseType) {
            case ESF:
                adapter.addAll(Arrays.asList(getResources().getStringArray(R.array.esf_sort_array)));
                break;
            case ZF:
                adapter.addAll(Arrays.asList(getResources().getStringArray(R.array.zf_sort_array)));
                break;
            case XQ:
                adapter.addAll(Arrays.asList(getResources().getStringArray(R.array.esf_order_array)));
                break;
            case YSL:
                adapter.addAll(Arrays.asList(getResources().getStringArray(R.array.ysl_sort_array)));
                break;

        }

        ListView listView = (ListView) view.findViewById(R.id.esf_sort_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                // The position is stored before the listener is called, and dismiss runs last, so
                // the listener runs while the dialog is still showing.
                selectedPosition = position;
                if (sortClickListener != null) {
                    sortClickListener.onSortItemSelected(position);
                }

                dismiss();
            }
        });
    }

    /**
     * The listener is optional; if it is null, a tap only logs the click and closes the dialog.
     */
    public void setOnSortClickListener(SortItemListener sortItemClickListener) {
        sortClickListener = sortItemClickListener;
    }

    public interface SortItemListener {
        void onSortItemSelected(int position);
    }
}
