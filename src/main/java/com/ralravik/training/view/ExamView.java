/*
 * Renders one exam question with a numbered title and tappable option rows, and reports which
 * answers are chosen. The three-argument constructor stores number and examEntity and calls
 * initOptions, which inflates the question layout and builds two fixed true/false rows for type
 * "3" or one row per entity option otherwise, keeping each row in optionViews. Row clicks set the
 * checkboxes (exclusively for types "1" and "3", by toggling for others) and notify the listener.
 * hasCheckedOption and getSelOption read the checkboxes back by row index. The context-only
 * constructors do not call initOptions, so they build no content and leave examEntity null.
 */
package com.ralravik.training.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.training.R;
import com.ralravik.training.entity.ExamEntity;
import com.ralravik.training.entity.SubjectForm;

import java.util.ArrayList;
import java.util.List;

public class ExamView extends LinearLayout {
    public ExamEntity examEntity;
    public int number;
    public Context context;
    /**
     * Rows in display order; index i matches option i of examEntity.getOptions(), or for type "3"
     * row 0 is true and row 1 is false.
     */
    public List<View> optionViews = new ArrayList<>();

    public LinearLayout optionContainer;  //选项容器
    public TextView title;  //题目标题

    /**
     * May be null; every notification checks it first.
     */
    public OnExamViewListener listener;

    public ExamView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ExamView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public ExamView(Context context, int number, ExamEntity examEntity) {
        super(context);

        this.number = number;
        this.context = context;
        this.examEntity = examEntity;
        // examEntity must be set before this call, since initOptions reads its type and options.
        initOptions();
    }

    //重置选项选中状态
    public final void resetOptions() {
        // Clears every row; click handlers call it before checking one row to make the choice
        // exclusive.
        if (optionViews == null) {
            return;
        }
        for (View v : optionViews) {
            if (v != null) {
                CheckBox checkBox = v.findViewById(R.id.cb);
                checkBox.setChecked(false);
            }
        }
    }

    /**
     * Returns true as soon as any row's checkbox is checked, false when no row is checked.
     */
    public boolean hasCheckedOption() {
        if (optionViews == null) {
            return false;
        }
        for (View v : optionViews) {
            if (v != null) {
                CheckBox checkBox = v.findViewById(R.id.cb);
                if (checkBox.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void initOptions() {
        // Inflated with attachToRoot false so the rows can be built first; the finished layout is
        // added at the end.
        View v = LayoutInflater.from(context).inflate(R.layout.view_exam, this, false);
        title = v.findViewById(R.id.tv_title);
        optionContainer = v.findViewById(R.id.ll_option);

        // 1.单选；2.多选；3.判断
        String type = "<font color='#666666'>(单选)</font>";
        switch (examEntity.getType()) {
            case "1":
                type = "<font color='#666666'>(单选)</font>";
                break;
            case "2":
                type = "<font color='#666666'>(多选)</font>";
                break;
            case "3":
                type = "<font color='#666666'>(判断)</font>";
                break;
        }
        // Html.fromHtml renders the coloured type tag; number 3 with title "X" and type "2" gives
        // "3.X" followed by the grey multiple-choice tag.
        title.setText(Html.fromHtml(number + "." + examEntity.getTitle() + type));

        if ("3".equals(examEntity.getType())) {
            for (int i = 0; i < 2; i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
                ConstraintLayout root = view.findViewById(R.id.root);
                CheckBox checkBox = view.findViewById(R.id.cb);
                // The checkbox ignores direct taps, so the row's click listener is the only way
                // its state changes.
                checkBox.setClickable(false);
                TextView tv = view.findViewById(R.id.tv_option);
                // getSelOption depends on this order: row 0 is read as "true" and row 1 as
                // "false".
                tv.setText(i == 0 ? "正确" : "错误");
                root.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        resetOptions();
                        checkBox.setChecked(true);
                        if (listener != null) {
                            listener.onOptionSelected();
                        }
                    }
                });
                optionContainer.addView(view);
                optionViews.add(view);
            }
        } else {
            List<ExamEntity.Option> options = examEntity.getOptions();
            if (options != null) {
                for (ExamEntity.Option option : options) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_option, null);
                    ConstraintLayout root = view.findViewById(R.id.root);
                    CheckBox checkBox = view.findViewById(R.id.cb);
                    checkBox.setClickable(false);
                    TextView tv = view.findViewById(R.id.tv_option);
                    // A null option still gets a row with blank text, which keeps row indexes
                    // aligned with the option list.
                    if (option != null)
                        tv.setText(Html.fromHtml(option.getOptionDesc()));
                    root.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            // Single choice clears the others and checks this row; any other type
                            // flips this row alone.
                            if ("1".equals(examEntity.getType())) {
                                resetOptions();
                                checkBox.setChecked(true);
                            } else {
                                checkBox.setChecked(!checkBox.isChecked());
                            }
                            if (listener != null) {
                                listener.onOptionSelected();
                            }
                        }
                    });
                    optionContainer.addView(view);
                    optionViews.add(view);
                }
            }
        }

        addView(v);
    }

    public ExamEntity getExamEntity() {
        return examEntity;
    }

    //1 单选 2 多选 3 判断
    public SubjectForm getSelOption() {
        // With no option views the form comes back with neither subject id nor answers set.
        SubjectForm subjectForm = new SubjectForm();
        if (optionViews == null) {
            return subjectForm;
        }
        subjectForm.setSubjectId(examEntity.getId());
        List<String> options = new ArrayList<>();
        for (int i = 0; i < optionViews.size(); i++) {
            View v = optionViews.get(i);
            if (v == null) {
                continue;
            }

            CheckBox checkBox = v.findViewById(R.id.cb);
            if (!checkBox.isChecked()) {
                continue;
            }

            // Single choice takes the first checked row's option id and stops.
            if ("1".equals(examEntity.getType())) {
                options.add(examEntity.getOptions().get(i).getId());
                break;
            } else if ("2".equals(examEntity.getType())) {
                // Multiple choice collects every checked row in order; rows 0 and 2 checked give
                // the ids of options 0 and 2.
                options.add(examEntity.getOptions().get(i).getId());
            } else if ("3".equals(examEntity.getType())) {
                // Judgement maps row 0 to "true" and row 1 to "false", then stops at the first
                // checked row.
                if (i == 0) {
                    options.add("true");
                } else {
                    options.add("false");
                }
                break;
            }
        }

        // The answer list is empty when no row is checked.
        subjectForm.setAnswerId(options);
        return subjectForm;
    }

    public void setOnExamViewListener(OnExamViewListener l) {
        listener = l;
    }

    public interface OnExamViewListener {
        void onOptionSelected();
    }
}
