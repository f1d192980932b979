package com.evlanex.njhealthy.mvp.view.widget.dropdownmenuitemview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.util.UIUtil;

/**
 * The "筛选" panel of a drop-down filter bar: the hospital grades to choose from, with reset and confirm.
 * Confirm reports (index of the grade, "grade", its label), as the grade list of the filter bar does.
 */
public class ScreenView extends LinearLayout {
    private static final String[] GRADES = {"全部等级", "三级", "二级", "一级", "其他"};
    private OnFilterDoneListener onFilterDoneListener;

    public ScreenView(Context context) {
        super(context);
    }

    public void setOnFilterDoneListener(OnFilterDoneListener onFilterDoneListener) {
        this.onFilterDoneListener = onFilterDoneListener;
    }

    /** Makes the panel's views; call once, after the listener is set. */
    public void build() {
        Context context = getContext();
        int dp16 = UIUtil.dp(context, 16);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setPadding(dp16, dp16, dp16, dp16);

        TextView title = new TextView(context);
        title.setText("医院等级");
        title.setTextColor(Color.parseColor("#333333"));
        addView(title);

        RadioGroup group = new RadioGroup(context);
        group.setOrientation(HORIZONTAL);
        for (int i = 0; i < GRADES.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(i + 1);
            button.setText(GRADES[i]);
            group.addView(button);
        }
        group.check(1);
        addView(group);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        Button reset = new Button(context);
        reset.setText("重置");
        reset.setOnClickListener(v -> group.check(1));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            int index = group.getCheckedRadioButtonId() - 1;
            if (onFilterDoneListener != null) {
                onFilterDoneListener.onFilterDone(index, "grade", GRADES[index]);
            }
        });
        buttons.addView(reset);
        buttons.addView(confirm);
        addView(buttons);
    }
}
