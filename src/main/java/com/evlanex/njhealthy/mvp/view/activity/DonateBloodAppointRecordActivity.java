/*
 * Shows the blood-donation appointment records of one patient and lets the user cancel an
 * appointment. On start, initData fetches the patient list, picks the patient flagged as default
 * and then loads that patient's records. Pull-to-refresh, returning from the patient chooser
 * (request code 1000) and a successful cancellation all reload through getAppointRecordList, which
 * does nothing but stop the refresh spinner while mPatient is null. The list field and the adapter
 * hold the same data, so a clicked row's position can be used to find the record id to cancel.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.DonateBloodAppointRecordBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.DonateBloodAppointRecordListAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.DialogUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:预约记录
 */
public class DonateBloodAppointRecordActivity extends MyActivity implements OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Shows the selected patient's real name; its text is also sent to the patient chooser.
     */
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    DonateBloodAppointRecordListAdapter adapter;
    /**
     * Records currently displayed; each successful load replaces this reference, so positions from
     * adapter clicks index into it directly.
     */
    List<DonateBloodAppointRecordBean> list;

    /**
     * Stays null until a default patient is found or the chooser returns one.
     */
    PatientBean mPatient;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_donate_blood_appoint_record;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Records arrive as a single list, so only pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        initRv();


    }

    @Override
    protected void initData() {
        getPatients();
    }

    private void initRv() {
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DonateBloodAppointRecordListAdapter(list);
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无预约记录", -1, true));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
    }


    private void getPatients() {
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<PatientBean>>(this, new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> patientBeans) {
                        // A null or empty patient list loads nothing, so the empty view stays in
                        // place.
                        if (patientBeans != null && patientBeans.size() > 0) {
                            for (PatientBean bean : patientBeans) {
                                // Takes the first patient whose isDefault() is 1 and stops
                                // looking; if none matches, mPatient stays null.
                                if (bean.isDefault() == 1) {//选择默认就诊人
                                    mPatient = bean;
                                    tvPatient.setText(mPatient.getRealName());
                                    break;
                                }
                            }
                            // Runs even when no default patient was found; the null guard in
                            // getAppointRecordList handles that case.
                            getAppointRecordList();
                        }
                    }

                    @Override
                    public void fail(int errType, String errMsg) {
                        toast(errMsg);
                    }
                }));
    }


    private void getAppointRecordList() {
        // no patient chosen yet, nothing to load
        if (mPatient == null) {
            mRefreshLayout.finishRefresh();
            return;
        }

        Http.http.createApi(HttpApi.class)
                .getAppointRecordList(mPatient.getId() + "")
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<DonateBloodAppointRecordBean>>(this, new RequestCallBack<List<DonateBloodAppointRecordBean>>() {
                    @Override
                    public void success(List<DonateBloodAppointRecordBean> list) {
                        mRefreshLayout.finishRefresh();
                        // The field and the adapter get the same reference, which keeps the
                        // position lookup in onItemChildClick matched to the rows shown.
                        DonateBloodAppointRecordActivity.this.list = list;
                        DonateBloodAppointRecordActivity.this.adapter.setNewData(DonateBloodAppointRecordActivity.this.list);

                    }

                    @Override
                    public void fail(int errType, String errMsg) {
                        mRefreshLayout.finishRefresh();
                        toast(errMsg);
                    }
                }));
    }

    /**
     * Sends the patient id and record id as a JSON body, then reloads the list so the change
     * shows. It reads mPatient without a check, which works because records are only listed once a
     * patient is set.
     */
    private void cancelAppoint(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("patientId", mPatient.getId());
        params.put("id", id);
        Http.http.createApi(HttpApi.class)
                .cancelDonateBloodAppoint(RequestBodyUtil.creatJsonRequestBody(params))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<String>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        getAppointRecordList();
                    }

                    @Override
                    public void fail(int errType, String errMsg) {
                        toast(errMsg);
                    }
                }));

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getAppointRecordList();
    }


    @SingleClick
    @OnClick({R.id.ll_patient})
    public void onViewClicked() {
        // The chooser gets the currently shown name, and the request code 1000 ties its reply to
        // the case in onActivityResult.
        Intent starter = new Intent(DonateBloodAppointRecordActivity.this, ChoosePatientActivity.class);
        starter.putExtra("realName", tvPatient.getText().toString());
        Bundle bundle = new Bundle();
        starter.putExtras(bundle);
        startActivityForResult(starter, 1000);
    }

    /**
     * 返回结果回调
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the current patient and list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    PatientBean bean = data.getParcelableExtra("PatientBean");
                    // mPatient is replaced even when the extra is missing; it then becomes null,
                    // the list is not reloaded, and later refreshes only stop the spinner.
                    mPatient = bean;
                    if (bean != null) {
                        tvPatient.setText(bean.getRealName());
                        getAppointRecordList();
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // The record is cancelled only after the user confirms in this dialog.
                DialogUtil.showNormaDialog(this, "取消预约", "您是否确定取消此次预约？", "确定", new DialogUtil.onConfirmBtnClickListener() {
                    @Override
                    public void onConfirmBtnClicked(CustomDialog.Builder builder) {
                        builder.dismiss();
                        // The record id comes from the same list the adapter displays, using the
                        // position of the clicked row.
                        cancelAppoint(list.get(position).getId());
                    }
                });
                break;
        }

    }
}
