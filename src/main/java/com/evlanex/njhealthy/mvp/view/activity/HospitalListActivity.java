/*
 * Shows a paged hospital list that can be narrowed by three drop-down filters. initData asks the
 * presenter for the areas and the first page. The area result, or its error, builds the menus.
 * Each filter pick resets to page 1 and reloads. Refresh and load-more change pageNum before
 * asking again, and setList uses pageNum to decide whether to replace or append. A tap on a
 * hospital goes to its departments, either directly or through a bottom sheet of its branches.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.baiiu.filter.DropDownMenu;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.rey.material.app.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.mvp.model.entity.Area;
import com.evlanex.njhealthy.mvp.new_contact.HospitalListContact;
import com.evlanex.njhealthy.mvp.new_presenter.HospitalListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.DropMenuAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalItemListAdapter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;
import com.evlanex.njhealthy.utils.MapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hospitals to register at, filtered by sort, region and grade. Extras: boolean "isExpertClinic" (expert
 * clinic) and String "tag" (e.g. 发热门诊: only hospitals with that clinic). A tap leads, through the branch
 * sheet when the hospital has branches, to its departments.
 */
public class HospitalListActivity extends MyActivity<HospitalListPresenter> implements HospitalListContact.View,
        OnFilterDoneListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The order is the menu index used in onFilterDone: 0 is sort, 1 is region, 2 is grade.
     */
    private static final String[] TITLES = {"综合排序", "全部区域", "全部等级"};

    @BindView(R.id.dropDownMenu)
    DropDownMenu dropDownMenu;
    @BindView(R.id.mFilterContentView)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter is built on this very list and setList changes it in place, so click positions
     * index straight into it.
     */
    private final List<HospitalBean> hospitals = new ArrayList<>();
    private final List<Area> areas = new ArrayList<>();
    private HospitalListAdapter adapter;
    private BottomSheetDialog bottomSheetDialog;
    private boolean isExpertClinic;
    private String tag;
    private int sort;
    /**
     * Null means all regions, and the key is then left out of the request. The same holds for
     * grade.
     */
    private Integer regionCode;
    private String grade;
    /**
     * Starts at 1. It is reset to 1 on a filter pick or refresh and raised by one on load-more.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_list;
    }

    @Override
    protected HospitalListPresenter initPresenter() {
        return new HospitalListPresenter(this);
    }

    @Override
    protected void initView() {
        isExpertClinic = getIntent().getBooleanExtra("isExpertClinic", false);
        tag = getIntent().getStringExtra("tag");
        // Title priority: the tag if present, else 专家门诊 for the expert clinic, else 预约挂号.
        getTitleBar().setTitle(!TextUtils.isEmpty(tag) ? tag : isExpertClinic ? "专家门诊" : "预约挂号");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HospitalListAdapter(hospitals);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more stays off until setList learns there is more than one page.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initData() {
        mPresenter.areaList();
        getData(true);
    }

    private void getData(boolean showLoading) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("pageSize", 20);
        map.put("sort", sort);
        if (regionCode != null) map.put("regionCode", regionCode);
        if (grade != null) map.put("grade", grade);
        if (!TextUtils.isEmpty(tag)) map.put("tag", tag);
        // A stored "position" value, when present, is sent with every page request.
        String position = Hawk.get("position");
        if (!TextUtils.isEmpty(position)) map.put("position", position);
        mPresenter.hospitalLists(map, showLoading);
    }

    @Override
    public void getAreaListSuccess(List<Area> areaList) {
        // A null result adds nothing, and the menu is still built with just "全部区域".
        if (areaList != null) areas.addAll(areaList);
        setMenu();
    }

    /** The region menu lists "全部区域" then the areas, so a pick's index minus one is its area. */
    private void setMenu() {
        List<String> names = new ArrayList<>();
        names.add(TITLES[1]);
        for (Area area : areas) names.add(area.getRegionName());
        dropDownMenu.setMenuAdapter(new DropMenuAdapter(this, TITLES, names, this));
    }

    @Override
    public void onFilterDone(int position, String positionTitle, String urlValue) {
        // Stays 0 for the sort menu, which is also the indicator the code falls back to for an
        // unknown title.
        int menu = 0;
        switch (positionTitle) {
            case "synthetical":
                // The sort value sent is the picked row index itself.
                sort = position;
                break;
            case "region":
                menu = 1;
                // Row 0 is "全部区域". For example, with areas [A, B], picking row 2 gives
                // areas.get(1), which is B.
                regionCode = position == 0 ? null : areas.get(position - 1).getRegionCode();
                break;
            case "grade":
                menu = 2;
                // Row 0 means all grades. Any other row sends its urlValue as the grade.
                grade = position == 0 ? null : urlValue;
                break;
        }
        dropDownMenu.setPositionIndicatorText(menu, urlValue);
        dropDownMenu.close();
        // A new filter always starts again from the first page.
        pageNum = 1;
        getData(true);
    }

    @Override
    public void setList(ListResponse<HospitalBean> response) {
        // Page 1 replaces the list and later pages append to it.
        if (pageNum == 1) hospitals.clear();
        if (response.getContent() != null) hospitals.addAll(response.getContent());
        adapter.setNewData(hospitals);
        // For example, with totalPage 3, load-more stays on after pages 1 and 2 and turns off once
        // page 3 arrives.
        refreshLayout.setEnableLoadMore(pageNum < response.getTotalPage());
        // The same callback answers filter loads, refreshes and load-more, so both indicators are
        // finished.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showErrorMsg(String msg) {
        // The presenter reports known failures as these tag strings and anything else as the raw
        // message.
        if ("area_list_error".equals(msg)) {
            // The filters still work without regions.
            setMenu();
            ToastUtils.show("获取地区失败");
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.show("hospital_list_error".equals(msg) ? "获取医院列表失败" : msg);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        // No loading dialog here, since the refresh header already shows progress.
        getData(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        getData(false);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        HospitalBean bean = hospitals.get(position);
        // Only hospitals with a non-empty branch list open the sheet.
        if (bean.getHospitalBranchList() != null && bean.getHospitalBranchList().size() > 0) {
            showBranches(bean);
        } else {
            toDepartmentList(bean.getHospitalCode(), bean.getHospitalName());
        }
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        HospitalBean bean = hospitals.get(position);
        if (view.getId() == R.id.rl_address) {
            MapUtil.toNavigate(this, bean.getAddress(), bean.getLocation());
        } else if (view.getId() == R.id.tv_phone && !TextUtils.isEmpty(bean.getHospitalPrincipalPhone())) {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
            // without the user.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getHospitalPrincipalPhone())));
        }
    }

    /**
     * A new sheet is built on each tap. It is stored in the field so the item listeners can
     * dismiss it.
     */
    private void showBranches(HospitalBean hospital) {
        View v = View.inflate(this, R.layout.layout_choose_hospital_area, null);
        RecyclerView rv = v.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        List<HospitalBean> branches = hospital.getHospitalBranchList();
        HospitalItemListAdapter branchAdapter = new HospitalItemListAdapter(branches);
        rv.setAdapter(branchAdapter);
        branchAdapter.setOnItemClickListener((a, view, position) -> {
            bottomSheetDialog.dismiss();
            HospitalBean branch = branches.get(position);
            // A branch sends the hospital and branch codes joined by a comma: hospital H1 with
            // branch B2 gives "H1,B2". A hospital without branches sends its code alone.
            toDepartmentList(hospital.getHospitalCode() + "," + branch.getHospitalBranchCode(), branch.getName());
        });
        branchAdapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.rl_address) {
                bottomSheetDialog.dismiss();
                MapUtil.toNavigate(this, branches.get(position).getAddress(), branches.get(position).getLocation());
            }
        });
        bottomSheetDialog = new BottomSheetDialog(this).contentView(v).cancelable(true);
        bottomSheetDialog.show();
    }

    private void toDepartmentList(String hospitalCodeAndHospitalBranchCode, String hospitalName) {
        Intent intent = new Intent(this, DepartmentListActivity.class);
        intent.putExtra("hospitalCodeAndHospitalBranchCode", hospitalCodeAndHospitalBranchCode);
        intent.putExtra("hospitalName", hospitalName);
        // The expert-clinic flag is passed on unchanged.
        intent.putExtra("isExpertClinic", isExpertClinic);
        // The clinic tag narrows the departments (e.g. to the fever clinic).
        intent.putExtra("departmentName", tag);
        startActivity(intent);
    }
}
