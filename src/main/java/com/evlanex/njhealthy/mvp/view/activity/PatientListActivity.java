/*
 * Shows the user's patient list in a pull-to-refresh RecyclerView and reloads it from the
 * presenter every time the screen resumes and on each pull-down. One list, patientBeans, is shared
 * by the adapter and by the item-click handler, so a tapped row's position maps directly to the
 * bean that is passed to PatientDetailActivity. The right title-bar action opens
 * AddPatientActivity.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.mvp.new_contact.PatientListContact;
import com.evlanex.njhealthy.mvp.new_presenter.PatientListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.PatientListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PatientListActivity extends MyActivity<PatientListPresenter> implements PatientListContact.View, BaseQuickAdapter.OnItemClickListener, OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    PatientListAdapter adapter;

    /**
     * Kept as the same instance for the activity's lifetime; its contents are replaced in place on
     * each load.
     */
    List<PatientBean> patientBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.activity_patient_list;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new PatientListAdapter(patientBeans);

        // Shown by the adapter whenever the list holds no items, for example after a load returns
        // an empty list.
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无就诊人", -1));

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRightClick(View v) {
        startActivity(AddPatientActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume means a patient added in AddPatientActivity shows up on
        // return. This call passes true, while pull-to-refresh passes false.
        mPresenter.getPatientList(true);
    }

    @Override
    public void getPatientListSuccess(List<PatientBean> list) {
        // Called on both success and error so the refresh indicator is stopped either way.
        refreshLayout.finishRefresh();

        // Clearing and refilling the same list keeps patientBeans in step with the rows that
        // onItemClick indexes.
        patientBeans.clear();

        patientBeans.addAll(list);

        adapter.setNewData(patientBeans);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        refreshLayout.finishRefresh();
        ToastUtils.show(errorMsg);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, PatientDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("patient", patientBeans.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected PatientListPresenter initPresenter() {
        return new PatientListPresenter(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.getPatientList(false);
    }
}
