/*
 * Lists outpatient orders page by page, filtered by a date range, an optional hospital and an
 * optional patient. Every load goes through getData, which builds the query from the date labels
 * and the hospitalCode and patientId fields. It either replaces mList on a refresh or appends to
 * it on a load-more, and page and totalPage decide whether more pages can be pulled. Changing any
 * filter, pulling to refresh, or coming back with RESULT_OK from an order's detail screen calls
 * refreshData, which resets page to 1. Hospital and patient are picked in other activities and
 * arrive through onActivityResult.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.bean.TabEntity;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.helper.ChooseDateResult;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.OutOrderListAdapter;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门诊订单
 */
public class OutOrderListActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, OnTabSelectListener {
    /**
     * Request codes for the two picker screens; onActivityResult also handles 1002, the code used
     * when onItemClick opens an order's detail.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;

    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    /**
     * Backing list shared with listAdapter; getData changes it in place and onItemClick reads it
     * by position, so adapter rows and list indices line up.
     */
    List<OutpatientDetailBean> mList = new ArrayList<>();
    OutOrderListAdapter listAdapter;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;
    /**
     * page is the 1-based page last requested; totalPage is set only from a refresh response, so
     * load-more relies on the count from the last page-1 load.
     */
    int page = 1;
    int totalPage;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    /**
     * Both stay null until chosen, and getData leaves them out of the query while empty, so no
     * hospital or patient filter is sent.
     */
    private String hospitalCode;
    private String patientId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_out_order_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The default range runs from seven days before to seven days after the helper's base date
        // (null is passed as the reference), in FORMAT_YMD; getData sends these label texts as
        // startAt and endAt.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -7, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 7, DateUtil.FORMAT_YMD));
        TabEntity tabEntity1 = new TabEntity("全部", 0, 0);
        TabEntity tabEntity2 = new TabEntity("待付", 0, 0);
        TabEntity tabEntity3 = new TabEntity("已付", 0, 0);
        TabEntity tabEntity4 = new TabEntity("已退", 0, 0);
        tabEntities.add(tabEntity1);
        tabEntities.add(tabEntity2);
        tabEntities.add(tabEntity3);
        tabEntities.add(tabEntity4);
        commonTabLayout.setTextBold(1);
        commonTabLayout.setTabData(tabEntities);
        commonTabLayout.setOnTabSelectListener(this);
        initRecycleView();
    }

    @Override
    protected void initData() {
        // The first load is the only one that shows the loading dialog; page is still 1 here.
        getData(true, true);
    }

    private void initRecycleView() {
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new OutOrderListAdapter(mList);
        // Shown by the adapter whenever mList is empty, for example after a refresh returns no
        // content.
        listAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无订单数据", -1));
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(this);
    }

    /**
     * Takes the first patient whose isDefault() is 1, stores its id as text and shows its name,
     * then stops; a null or empty list, or no default entry, leaves the patient filter as it was.
     * It does not reload the orders itself.
     */
    private void getPatientsData() {
        Http.http.createApi(HttpApi.class).
                getPatientList().
                compose(CommonSchedulers.io2main()).
                subscribe(new HttpObserver(this,
                        new RequestCallBack<List<PatientBean>>() {
                            @Override
                            public void success(List<PatientBean> list) {
                                if (list != null && list.size() > 0) {
                                    for (PatientBean bean : list) {
                                        if (bean.isDefault() == 1) {
                                            patientId = bean.getId() + "";
                                            tvPatient.setText(bean.getRealName());
                                            return;
                                        }
                                    }
                                }
                            }

                            @Override
                            public void fail(int code, String message) {
                                ToastUtils.show(message);
                            }
                        }));
    }

    private void getData(boolean showLoading, boolean isRefresh) {
        // Page size is fixed at 20, and pageNum is the 1-based page counter; both are sent as
        // strings, with the date range shown and the hospital and patient once chosen.
        Map map = new HashMap<>();
        map.put("pageSize", "20");
        map.put("pageNum", page + "");
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        if (!TextUtils.isEmpty(hospitalCode)) {
            map.put("hospitalCode", hospitalCode);
        }
        if (!TextUtils.isEmpty(patientId)) {
            map.put("patientId", patientId);
        }
        Http.http.createApi(HttpApi.class).
                getOutOrderList(map).
                compose(CommonSchedulers.io2main()).
                subscribe(new HttpObserver(showLoading ? this : null,
                        new RequestCallBack<ListResponse<OutpatientDetailBean>>() {
                            @Override
                            public void success(ListResponse<OutpatientDetailBean> response) {
                                // A refresh replaces the list and records the page count; a
                                // load-more appends to what is already shown.
                                if (isRefresh) {
                                    totalPage = response.getTotalPage();
                                    mList.clear();
                                    mList.addAll(response.getContent());
                                    listAdapter.setNewData(mList);
                                    refreshLayout.finishRefresh();
                                } else {
                                    mList.addAll(response.getContent());
                                    listAdapter.setNewData(mList);
                                    refreshLayout.finishLoadMore(1000);
                                }
                                // Example: totalPage is 3 after a refresh; at page 1 and 2
                                // load-more stays on, and once page 3 arrives 3 > 3 is false, so
                                // it is switched off.
                                refreshLayout.setEnableLoadMore(totalPage > page);
                            }

                            @Override
                            public void fail(int code, String message) {
                                ToastUtils.show(message);
                                // A failed load-more is asked for again by the next one.
                                if (!isRefresh) {
                                    page--;
                                }
                                // Both finish calls run whichever action was in flight, so the
                                // header or footer indicator stops either way.
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                        }));
    }

    @OnClick({R.id.tv_hospital_name, R.id.tv_patient, R.id.ll_start_date, R.id.ll_end_date})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hospital_name:
                // Each picker gets the current label text as an extra and answers through
                // onActivityResult under its own request code.
                Intent intent2 = new Intent(this, ChooseHospitalActivity.class);
                intent2.putExtra("hospitalName", tvHospitalName.getText().toString());
                startActivityForResult(intent2, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.ll_start_date:
                ChooseDateUtil.chooseDate(this, new ChooseDateResult() {
                    @Override
                    public void onChooseDateEnd(String date) {
                        // The picked start is checked against the current end before anything is
                        // stored; when compareDate returns false a toast is shown and neither the
                        // label nor the list changes.
                        if (!DateUtil.compareDate(date, tvEndDate.getText().toString(), DateUtil.FORMAT_YMD)) {
                            ToastUtils.show("起始时间必须小于结束时间");
                            return;
                        }
                        tvStartDate.setText(date);
                        refreshData();
                    }
                });
                break;
            case R.id.ll_end_date:
                ChooseDateUtil.chooseDate(this, new ChooseDateResult() {
                    @Override
                    public void onChooseDateEnd(String date) {
                        // Same check the other way round: the current start against the picked
                        // end.
                        if (!DateUtil.compareDate(tvStartDate.getText().toString(), date, DateUtil.FORMAT_YMD)) {
                            ToastUtils.show("结束时间必须大于起始时间");
                            return;
                        }
                        tvEndDate.setText(date);
                        refreshData();
                    }
                });
                break;
            case R.id.tv_patient:
                Intent intent = new Intent(this, ChoosePatientActivity.class);
                intent.putExtra("realName", tvPatient.getText().toString());
                intent.putExtras(new Bundle());
                startActivityForResult(intent, CHOOSE_PATIENT_REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; anything else leaves the filters and the list as
        // they are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE:
                    SimpleHospitalBean bean = data.getParcelableExtra("SimpleHospitalBean");
                    if (bean != null) {
                        tvHospitalName.setText(bean.getHospitalName());
                        // The code is turned into text before storing, matching the string values
                        // getData puts in the query.
                        hospitalCode = bean.getHospitalCode() + "";
                        refreshData();
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE:
                    PatientBean bean2 = data.getParcelableExtra("PatientBean");
                    if (bean2 != null) {
                        tvPatient.setText(bean2.getRealName());
                        patientId = bean2.getId() + "";
                        refreshData();
                    }
                    break;
                // 1002 comes back from the detail screen opened in onItemClick; a positive result
                // reloads from page 1.
                case 1002:
                    refreshData();
                    break;
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter moves forward before the request; getData's failure path steps it back.
        page++;
        getData(false, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    /**
     * Resets to page 1 and refreshes without the loading dialog; every filter change and
     * pull-to-refresh goes through here, so a new filter never appends to old results.
     */
    final void refreshData() {
        page = 1;
        getData(false, true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OutpatientDetailBean bean = mList.get(position);
        Intent intent = new Intent(this, OutpatientDetailActivity.class);
        Bundle bundle = new Bundle();
        // The tapped bean travels as a Parcelable, and request code 1002 lets the detail screen's
        // result trigger a reload.
        bundle.putParcelable("OutpatientDetailBean", bean);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1002);
    }


    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

}
