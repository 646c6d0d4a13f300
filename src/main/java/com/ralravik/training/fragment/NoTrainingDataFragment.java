/*
 * Placeholder page shown when there is no training material: it inflates a layout with one
 * TextView and shows either the given message or a default notice when that message is empty. The
 * text travels through the fragment arguments and is read back in onCreate. onCreateView looks up
 * the TextView before onViewCreated fills it in.
 */
package com.ralravik.training.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralravik.common.base.ui.BaseFragment;
import com.ralravik.training.R;

import unnamed.StringUtils;

public class NoTrainingDataFragment extends BaseFragment {
    public TextView textView;
    public String text;
    public NoTrainingDataFragment() {
    }

    public NoTrainingDataFragment(String text) {
        this.text = text;
        // The arguments keep the text when the system recreates the page.
        Bundle args = new Bundle();
        args.putString("text", text);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments take precedence over the field the constructor set; with the no-arg
        // constructor there are no arguments, so text becomes empty and the default notice
        // appears.
        text = getArguments() != null ? getArguments().getString("text") : "";
    }

    public final void initViews(View view) {
        textView = (TextView) view.findViewById(R.id.text);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_training_data, null);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        textView.setText(StringUtils.isEmpty(text) ? "暂无培训资料" : text);
    }
}
