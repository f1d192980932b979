/*
 * Shows the text passed in the "physical_examination_suggestion" extra in a single TextView, with
 * no presenter and no network call.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;

/**
 * The conclusion of a physical-exam report ("physical_examination_suggestion"), as text.
 */
public class PhysicalExaminationSuggestionActivity extends MyActivity {
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_physical_examination_suggestion;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        String suggestion = getIntent().getStringExtra("physical_examination_suggestion");
        // A missing or empty extra shows the placeholder 暂无总检建议 instead of a blank view.
        tvContent.setText(TextUtils.isEmpty(suggestion) ? "暂无总检建议" : suggestion);
    }
}
