/*
 * Shows a hospital's departments as a two-pane list, with top-level DepartmentBean groups on the
 * left and the Department entries of the selected group on the right. initView reads the launching
 * Intent's extras and wires both adapters. initData then builds the query map and asks the
 * presenter for the list, which answers through setList or showErrorMsg. Tapping a department
 * either hands it back to the caller as a result or opens DoctorListActivity, depending on the
 * isNeedResult extra. The message panel also works as a retry button that repeats the same
 * request.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.Department;
import com.evlanex.njhealthy.http.response.DepartmentBean;
import com.evlanex.njhealthy.mvp.new_contact.DepartmentListContact;
import com.evlanex.njhealthy.mvp.new_presenter.DepartmentListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.DepartmentListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.StandardDepartmentListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentListActivity extends MyActivity<DepartmentListPresenter> implements DepartmentListContact.View {
    @BindView(R.id.tv_name)
    MiddleBoldTextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rv_left)
    RecyclerView rvLeft;
    @BindView(R.id.rv_right)
    RecyclerView rvRight;
    @BindView(R.id.ll_msg)
    LinearLayout llMsg;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.tv_msg)
    TextView tvMsg;


    /**
     * Both adapters are created in initView on the empty lists below, and setNewData later
     * replaces their contents with the fetched data.
     */
    StandardDepartmentListAdapter parentAdapter = null;
    DepartmentListAdapter childAdapter = null;
    private List<DepartmentBean> parentDepartments = new ArrayList<>();
    private List<Department> childDepartments = new ArrayList<>();
    String hospitalCode;
    /**
     * Stays null when the extra has no comma, and initList then leaves it out of the request.
     */
    String hospitalBranchCode;
    boolean isNeedResult;
    String tag;
    boolean isExpertClinic;

    @Override
    protected DepartmentListPresenter initPresenter() {
        return new DepartmentListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_department_list;
    }

    @Override
    protected void initView() {
        isNeedResult = getIntent().getBooleanExtra("isNeedResult", false);
        isExpertClinic = getIntent().getBooleanExtra("isExpertClinic", false);
        // Extra holds "hospitalCode" or "hospitalCode,hospitalBranchCode"
        String hospitalCodeAndHospitalBranchCode = getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode");
        if (!TextUtils.isEmpty(hospitalCodeAndHospitalBranchCode)) {
            // For example, "A01,B02" gives hospitalCode "A01" and hospitalBranchCode "B02", while
            // "A01" alone sets only hospitalCode.
            if (hospitalCodeAndHospitalBranchCode.contains(",")) {
                hospitalCode = hospitalCodeAndHospitalBranchCode.split(",")[0];
                hospitalBranchCode = hospitalCodeAndHospitalBranchCode.split(",")[1];
            } else {
                hospitalCode = hospitalCodeAndHospitalBranchCode;
            }
        }

        tvName.setText(getIntent().getStringExtra("hospitalName"));

        rvLeft.setLayoutManager(new LinearLayoutManager(this));
        parentAdapter = new StandardDepartmentListAdapter(parentDepartments);
        rvLeft.setAdapter(parentAdapter);
        parentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped group as checked and swaps the right pane to that group's
                // detail list, so the right pane follows the left selection.
                parentAdapter.setCheckPosition(position);
                childAdapter.setNewData(parentAdapter.getData().get(position).getDetailList());
            }
        });

        rvRight.setLayoutManager(new LinearLayoutManager(this));
        childAdapter = new DepartmentListAdapter(childDepartments);
        rvRight.setAdapter(childAdapter);
        childAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Department department = childAdapter.getData().get(position);
                // With isNeedResult, the chosen Department goes back as a Parcelable under the key
                // "Department" and this screen closes. Otherwise the hospital, order and patient
                // extras received from the caller are forwarded unchanged to the doctor list.
                if (isNeedResult) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Department", department);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Intent intent = new Intent(DepartmentListActivity.this, DoctorListActivity.class);
                    intent.putExtra("hospitalCodeAndHospitalBranchCode", getIntent().getStringExtra("hospitalCodeAndHospitalBranchCode"));
                    intent.putExtra("departmentCode", department.getDepartmentCode());
                    // The department name is read from the tapped row's name TextView rather than
                    // from the Department object, so the next screen gets the text the adapter
                    // rendered.
                    intent.putExtra("department", ((TextView) view.findViewById(R.id.name)).getText().toString());
                    intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                    intent.putExtra("patientId", getIntent().getStringExtra("patientId"));
                    intent.putExtra("patientName", getIntent().getStringExtra("patientName"));
                    intent.putExtra("isExpertClinic", isExpertClinic);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // tag is set here, after initView, so the first request carries the departmentName filter
        // whenever the caller supplied one.
        tag = getIntent().getStringExtra("departmentName");
        initList(true);
    }

    @SingleClick
    @OnClick(R.id.ll_msg)
    public void onViewClicked() {
        // Retry sends the same filters again with the loading indicator shown.
        initList(true);
    }

    private void initList(boolean showLoading) {
        // hospitalCode and expert are always put in the map, even when hospitalCode is null. The
        // branch code and departmentName are added only when they are non-empty.
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("expert", isExpertClinic);
        if (!TextUtils.isEmpty(hospitalBranchCode))
            map.put("hospitalBranchCode", hospitalBranchCode);
        if (!TextUtils.isEmpty(tag))
            map.put("departmentName", tag);
        mPresenter.getList(map, showLoading);
    }

    @Override
    public void setList(List<DepartmentBean> data) {
        // A non-empty result shows the lists and fills the right pane with the first group's
        // details.
        if (data != null && data.size() > 0) {
            llList.setVisibility(View.VISIBLE);
            llMsg.setVisibility(View.GONE);
            rvLeft.setVisibility(View.VISIBLE);
            parentAdapter.setNewData(data);
            childAdapter.setNewData(data.get(0).getDetailList());
        } else {
            // Null or empty data hides the lists and shows the message panel, but the message text
            // is not changed here, so it keeps whatever it last showed.
            llList.setVisibility(View.GONE);
            llMsg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        llList.setVisibility(View.GONE);
        llMsg.setVisibility(View.VISIBLE);
        // Appends a prompt asking the user to tap to refresh, which matches the ll_msg click
        // handler that repeats the request.
        tvMsg.setText(errorMsg + ",点击刷新");
    }
}
