/*
 * Lists hospitals from ChooseHospitalPresenter, with the request chosen by the screenType extra.
 * initData branches on the screenType field that initView sets, so it relies on initView running
 * first. Results fill the adapter through setList; a tapped row either returns the hospital to the
 * caller or, in navigation mode, opens the floor-choice screen and leaves this one open.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.ChooseHospitalContact;
import com.evlanex.njhealthy.mvp.new_presenter.ChooseHospitalPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ChooseHospitalAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hospital picker. Extras: "hospitalName" (the current pick, checked) and "screenType" (the business asking).
 * A pick returns RESULT_OK with Parcelable "SimpleHospitalBean"; in "hospital_navigation" mode it opens the
 * hospital's floor guide instead.
 */
public class ChooseHospitalActivity extends MyActivity<ChooseHospitalPresenter> implements ChooseHospitalContact.View,
        BaseQuickAdapter.OnItemClickListener {
    /**
     * screenType value that switches both the title and what a row tap does.
     */
    private static final String NAVIGATION = "hospital_navigation";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ChooseHospitalAdapter adapter;
    /**
     * Null when the extra is absent, which falls through to the plain hospital list and the picker
     * behaviour.
     */
    private String screenType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose;
    }

    @Override
    protected ChooseHospitalPresenter initPresenter() {
        return new ChooseHospitalPresenter(this);
    }

    @Override
    protected void initView() {
        screenType = getIntent().getStringExtra("screenType");
        getTitleBar().setTitle(NAVIGATION.equals(screenType) ? "医院导航" : "选择医院");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter also gets screenType and the caller's current pick, with an empty list that
        // setList replaces.
        adapter = new ChooseHospitalAdapter(this, getIntent().getStringExtra("hospitalName"), screenType, new ArrayList<>());
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        if ("line_up".equals(screenType)) {
            // Queue lookup: only hospitals that give out queue numbers.
            mPresenter.hospitalListByQueueUp(true, new HashMap<>());
        } else if ("prescription".equals(screenType)) {
            // The same list the prescription screen checks its pick against.
            Map<String, Object> params = new HashMap<>();
            // flag is sent as the string "1", not a number.
            params.put("flag", "1");
            mPresenter.hospitalLists(true, params);
        } else {
            // Unfiltered list for every other screenType, including navigation and a missing
            // extra.
            mPresenter.hospitalLists(true);
        }
    }

    @Override
    public void setList(List<SimpleHospitalBean> hospitalBeans) {
        // Null from the presenter clears the list so the empty view shows.
        adapter.setNewData(hospitalBeans == null ? new ArrayList<>() : hospitalBeans);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        SimpleHospitalBean bean = adapter.getData().get(position);
        // Navigation mode does not finish, so Back returns to this list.
        if (NAVIGATION.equals(screenType)) {
            Intent intent = new Intent(this, InTheNavigationOfChooseFloorActivity.class);
            intent.putExtra("SimpleHospitalBean", bean);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            // Sent as a Parcelable under "SimpleHospitalBean", the same key used in navigation
            // mode.
            intent.putExtra("SimpleHospitalBean", bean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
