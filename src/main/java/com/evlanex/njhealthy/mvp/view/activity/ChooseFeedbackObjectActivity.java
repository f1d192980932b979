/*
 * Shows a row of area tabs above a hospital list, both loaded through
 * ChooseFeedbackObjectPresenter when the screen starts. The first tab, 全部, carries no region code;
 * each tab click recolours the tabs and reloads the hospitals, adding regionCode only for a real
 * area. Results arrive in setList, and a tapped row ends the screen with that hospital's code and
 * name.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.new_contact.ChooseFeedbackObjectContact;
import com.evlanex.njhealthy.mvp.new_presenter.ChooseFeedbackObjectPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ChooseObjectAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks the organisation a feedback is about: hospitals, narrowed by area. Extra "name" is the current pick;
 * a pick returns RESULT_OK with "code" and "name".
 */
public class ChooseFeedbackObjectActivity extends MyActivity<ChooseFeedbackObjectPresenter> implements ChooseFeedbackObjectContact.View,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Holds the hospital rows; onItemClick reads its data by position.
     */
    private ChooseObjectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_feedback_object;
    }

    @Override
    protected ChooseFeedbackObjectPresenter initPresenter() {
        return new ChooseFeedbackObjectPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("选择反馈对象");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The caller's current pick goes to the adapter along with an initially empty list that
        // setList replaces.
        adapter = new ChooseObjectAdapter(this, getIntent().getStringExtra("name"), new ArrayList<>());
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.areaList();
        // The first load uses no filter, matching the all-areas tab that getAreaListSuccess marks
        // as checked.
        mPresenter.hospitalLists(new HashMap<>(), true);
    }

    @Override
    public void getAreaListSuccess(List<Area> areas) {
        // Old tabs are cleared first so a repeated call does not duplicate them.
        llArea.removeAllViews();
        // A null regionCode is what makes this tab send an empty filter.
        addArea("全部", null);
        if (areas != null) {
            for (Area area : areas) {
                addArea(area.getRegionName(), area.getRegionCode());
            }
        }
        // Child 0 always exists here because the all-areas tab is added before the loop.
        check(llArea.getChildAt(0));
    }

    private void addArea(String name, Integer regionCode) {
        TextView tv = new TextView(this);
        // 12 dp converted to pixels, e.g. 12 × density 3.0 = 36 px, applied on all four sides.
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(name);
        // The click both marks this tab and refetches; regionCode is captured per tab, so each
        // listener sends its own area.
        tv.setOnClickListener(v -> {
            check(v);
            Map<String, Object> params = new HashMap<>();
            if (regionCode != null) {
                params.put("regionCode", regionCode);
            }
            mPresenter.hospitalLists(params, true);
        });
        llArea.addView(tv);
    }

    private void check(View checked) {
        // Every child is a TextView added by addArea, which the cast relies on; the checked tab
        // gets the selected colour and all others dark grey.
        for (int i = 0; i < llArea.getChildCount(); i++) {
            TextView tv = (TextView) llArea.getChildAt(i);
            tv.setTextColor(tv == checked ? getResources().getColor(R.color.selected_color) : Color.parseColor("#333333"));
        }
    }

    @Override
    public void setList(List<SimpleHospitalBean> hospitalBeans) {
        adapter.setNewData(hospitalBeans == null ? new ArrayList<>() : hospitalBeans);
    }

    @Override
    public void showErrorMsg(String msg) {
        // The presenter's area_list_error message is swapped for a fixed area-loading text; other
        // messages show as given.
        ToastUtils.show("area_list_error".equals(msg) ? "获取地区失败" : msg);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Row position indexes straight into the adapter's data.
        SimpleHospitalBean bean = adapter.getData().get(position);
        Intent intent = new Intent();
        intent.putExtra("code", bean.getHospitalCode());
        intent.putExtra("name", bean.getHospitalName());
        setResult(RESULT_OK, intent);
        finish();
    }
}
