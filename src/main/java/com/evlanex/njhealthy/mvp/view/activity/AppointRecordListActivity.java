/*
 * Shows a paged list of one patient's registrations at one hospital between two dates. Loading is
 * chained: initData asks for patients, setPatientList picks the preset or default patient and asks
 * for hospitals, and setHospitalList fetches page 1 once it finds the preset hospital. After that,
 * date picks, OK results, a successful cancel, the "order_refresh" broadcast and matching RxBus
 * events all restart from page 1 through reload(), while load-more appends pages to list, which
 * the adapter displays. The receiver registered in initView is unregistered in onDestroy, where
 * the adapter's timers are also cancelled.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.rxbus.RxBus;
import com.xw.util.DateUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AppointRecordListContact;
import com.evlanex.njhealthy.mvp.new_presenter.AppointRecordListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.AppointRecordAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.ChooseDateUtil;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 挂号记录: a patient's registrations at a hospital over a date range, with pay, cancel (退号), rate and detail.
 * Extras: "HOSCODE_PID_DATE" ("hospitalCode,patientId[,date]") preselects the filters; Parcelable
 * "hospitalBean" fixes the hospital.
 */
public class AppointRecordListActivity extends MyActivity<AppointRecordListPresenter> implements AppointRecordListContact.View,
        OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * onActivityResult reloads after any OK result, so an OK from the detail screen (code 1002)
     * also refreshes the list.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    private static final int TO_OPERATE_APPOINT_REQUESTCODE = 1002;

    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;

    /**
     * The adapter's backing data: setAppointRecordList clears it on page 1 and appends to it
     * otherwise, and clicks index into it by position.
     */
    private final List<AppointRecordBean> list = new ArrayList<>();
    private AppointRecordAdapter mAdapter;
    /**
     * Set from the HOSCODE_PID_DATE extra, the hospitalBean extra or the hospital picker; getData
     * does nothing but toast while it is empty.
     */
    private String hospitalCode;
    private String patientId;
    /**
     * Pages start at 1; reload and onRefresh reset it to 1, and onLoadMore raises it.
     */
    private int pageNum = 1;
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An unpaid order ran out of time: the server has cancelled it.
            reload();
        }
    };

    @Override
    protected AppointRecordListPresenter initPresenter() {
        return new AppointRecordListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_record_list;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("挂号记录");
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AppointRecordAdapter(list);
        mAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无挂号记录", -1, true));
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        // Load-more stays off until a response shows that more pages exist.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(refreshReceiver, new IntentFilter("order_refresh"));
    }

    @Override
    protected void initData() {
        // The default range comes from DateUtil.getSpaceDate with offsets of -7 and +7 days.
        tvStartDate.setText(DateUtil.getSpaceDate(null, -7, DateUtil.FORMAT_YMD));
        tvEndDate.setText(DateUtil.getSpaceDate(null, 7, DateUtil.FORMAT_YMD));
        String hosCodePidDate = getIntent().getStringExtra("HOSCODE_PID_DATE");
        if (!TextUtils.isEmpty(hosCodePidDate)) {
            // For example, "H1,25" gives hospitalCode H1 and patientId 25 with no date; a third
            // part may move the end date.
            String[] split = hosCodePidDate.split(",");
            hospitalCode = split[0];
            patientId = split.length > 1 ? split[1] : null;
            // A booking beyond the range widens it.
            if (split.length > 2 && !DateUtil.compareDate(split[2], tvEndDate.getText().toString(), DateUtil.FORMAT_YMD)) {
                tvEndDate.setText(split[2]);
            }
        }
        // A hospitalBean overrides any code from the string and disables the hospital row, so the
        // hospital cannot be changed.
        HospitalBean hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        if (hospitalBean != null) {
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
            rlChooseHospital.setEnabled(false);
        }
        // patients, then hospitals, then the records
        mPresenter.patientLists();
    }

    private void getData(boolean isLoading) {
        // Patient is checked before hospital, each with its own toast; no request goes out if
        // either is missing.
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("flag", "0");
        map.put("startAt", tvStartDate.getText().toString());
        map.put("endAt", tvEndDate.getText().toString());
        map.put("patientId", patientId);
        map.put("hospitalCode", hospitalCode);
        map.put("pageNum", pageNum + "");
        mPresenter.appointRecordList(map, isLoading);
    }

    private void reload() {
        pageNum = 1;
        getData(false);
    }

    @Override
    public void setAppointRecordList(ListResponse<AppointRecordBean> data) {
        // Page 1 replaces the list and later pages append; for example, pages 1 and 2 of 10 rows
        // each leave 20 rows.
        if (pageNum == 1) list.clear();
        if (data.getContent() != null) list.addAll(data.getContent());
        mAdapter.setNewData(list);
        // Load-more stays on while the current page is below getTotalPage(); for example, page 2
        // of 3 keeps it on and page 3 turns it off.
        refreshLayout.setEnableLoadMore(pageNum < data.getTotalPage());
        // Both finish calls run, so whichever gesture started the load stops its indicator.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void setPatientList(List<PatientBean> patientList) {
        for (PatientBean patientBean : patientList) {
            // With no preset id, the patient with isDefault 1 is taken; with a preset id, the
            // matching patient's name is shown. If none matches, patientId and the label stay as
            // they were.
            if (TextUtils.isEmpty(patientId) ? patientBean.isDefault() == 1 : patientId.equals(patientBean.getId() + "")) {
                patientId = patientBean.getId() + "";
                tvPatient.setText(patientBean.getRealName());
                break;
            }
        }
        // Hospitals are requested whether or not a patient matched.
        mPresenter.hospitalLists();
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> hospitalList) {
        // Records load only when the preset hospital code is in the list; otherwise the user has
        // to pick one, and the refresh indicator is stopped either way.
        if (!TextUtils.isEmpty(hospitalCode)) {
            for (SimpleHospitalBean bean : hospitalList) {
                if (hospitalCode.equals(bean.getHospitalCode())) {
                    tvHospitalName.setText(bean.getHospitalName());
                    getData(true);
                    break;
                }
            }
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void showErrorMsg(String message) {
        // Errors stop both indicators, so the list can be pulled again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.show(message);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        // With both filters set, a pull reloads page 1; otherwise it restarts the
        // patient-then-hospital chain.
        if (!TextUtils.isEmpty(hospitalCode) && !TextUtils.isEmpty(patientId)) {
            getData(false);
        } else {
            mPresenter.patientLists();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageNum++;
        getData(false);
    }

    /** A payment or review of a registration finished elsewhere. */
    @RxBus.Subscribe(code = 1)
    public void onOrderChanged(String flag) {
        // Only these two flags reload the list; other strings posted under code 1 are ignored.
        if ("record".equals(flag) || "makeAppoint".equals(flag)) {
            reload();
        }
    }

    @Override
    protected boolean useRxBus() {
        return true;
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, AppointRecordDetailActivity.class);
        Bundle bundle = new Bundle();
        // The tapped record travels as a Serializable under "AppointRecordBean", and the request
        // code means an OK from the detail screen reloads the list.
        bundle.putSerializable("AppointRecordBean", list.get(position));
        intent.putExtras(bundle);
        startActivityForResult(intent, TO_OPERATE_APPOINT_REQUESTCODE);
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AppointRecordBean record = list.get(position);
        // For example, hospital H1, patient 25 and date D give "H1,25,D", the same shape as the
        // HOSCODE_PID_DATE extra that initData reads.
        String hosIdAndPatientId = record.getHospitalCode() + "," + record.getPatientId() + "," + record.getAppointDate();
        switch (view.getId()) {
            case R.id.btn_blue:
                // A fee above zero goes to payment with the amount formatted to two decimals, e.g.
                // 12.5 becomes "12.50"; a free registration goes straight to the success screen.
                if (record.getRegisteredFeeAmount() > 0) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("hosIdAndPatientId", hosIdAndPatientId);
                    intent.putExtra("payNo", record.getPayNo());
                    intent.putExtra("flag", "record");
                    intent.putExtra("payMoney", String.format("%.2f", record.getRegisteredFeeAmount()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, PayForResultActivity.class);
                    intent.putExtra("payTag", "挂号成功");
                    intent.putExtra("flag", "record");
                    intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                    startActivity(intent);
                }
                break;
            case R.id.btn_gray:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setContent("退号", "是否确认退号？", "确定");
                // The dialog closes before the cancel request is sent.
                builder.addViewOnclick(R.id.yes, v -> {
                    builder.dismiss();
                    cancel(record.getPayNo());
                });
                builder.addViewOnclick(R.id.no, v -> builder.dismiss());
                builder.build().show();
                break;
            case R.id.btn_gray_1:
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("orderNo", record.getPayNo());
                intent.putExtra("hospitalCode", record.getHospitalCode());
                intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                startActivity(intent);
                break;
        }
    }

    /**
     * On success the list restarts from page 1, so the cancelled record is shown with its new
     * state.
     */
    private void cancel(String payNo) {
        Map<String, Object> param = new HashMap<>();
        param.put("payNo", payNo);
        Http.http.createApi(HttpApi.class).cancelAppoint(RequestBodyUtil.creatJsonRequestBody(param))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String s) {
                        ToastUtils.show("退号成功");
                        reload();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @OnClick({R.id.ll_end_date, R.id.ll_start_date, R.id.rl_choose_hospital, R.id.rl_choose_patient})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital:
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "register_order");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient:
                Intent intent1 = new Intent(this, ChoosePatientActivity.class);
                intent1.putExtra("realName", tvPatient.getText().toString());
                startActivityForResult(intent1, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.ll_start_date:
                // The start picker gets only the current start date; each pick reloads page 1.
                ChooseDateUtil.chooseDate(this, date -> {
                    tvStartDate.setText(date);
                    reload();
                }, tvStartDate.getText().toString(), null);
                break;
            case R.id.ll_end_date:
                // The end picker gets both the start and end dates; each pick reloads page 1.
                ChooseDateUtil.chooseDate(this, date -> {
                    tvEndDate.setText(date);
                    reload();
                }, tvStartDate.getText().toString(), tvEndDate.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A non-OK result returns right away, so backing out of a picker does not reload.
        if (resultCode != RESULT_OK) return;
        if (requestCode == CHOOSE_HOSPITAL_REQUESTCODE && data != null) {
            SimpleHospitalBean hospital = data.getParcelableExtra("SimpleHospitalBean");
            if (hospital != null) {
                tvHospitalName.setText(hospital.getHospitalName());
                hospitalCode = hospital.getHospitalCode();
            }
        } else if (requestCode == CHOOSE_PATIENT_REQUESTCODE && data != null) {
            PatientBean patient = data.getParcelableExtra("PatientBean");
            if (patient != null) {
                tvPatient.setText(patient.getRealName());
                patientId = patient.getId() + "";
            }
        }
        // Back from a pick or from the detail (after a cancel).
        reload();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in initView; the adapter's timers are cancelled
        // before the screen goes away.
        unregisterReceiver(refreshReceiver);
        mAdapter.cancelAllTimers();
        super.onDestroy();
    }
}
