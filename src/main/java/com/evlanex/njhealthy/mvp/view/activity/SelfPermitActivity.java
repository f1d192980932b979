/*
 * Shows, for one hospital and one patient, the check items that can be ordered in either the
 * self-billing mode or the nucleic acid mode. The mode is fixed from the first four characters of
 * the "title" extra. initData settles the hospital from the intent, and getPatientList then picks
 * the default patient. Once both hospitalCode and patientId are set, refreshData loads the items
 * from the endpoint of the current mode. Chooser screens can change the hospital or the patient;
 * their results come back in onActivityResult and trigger a reload. Tapping an item opens its
 * branch screen, and the bill button fetches a URL and opens it in a web view.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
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
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.ProjectBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.SelfPermitListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自助开单/核酸检测
 */
public class SelfPermitActivity extends MyActivity implements OnRefreshListener,BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_patient)
    TextView tvPatient;
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;

    /**
     * Request codes matched in onActivityResult to tell the hospital chooser's result from the
     * patient chooser's result.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;
    private static final int CHOOSE_PATIENT_REQUESTCODE = 1001;
    /**
     * Both hospitalCode and patientId must be non-empty before refreshData or getSelfPermitUrl
     * sends a request; patientId holds the string form of the patient's id.
     */
    String hospitalCode;
    String patientId;
    SelfPermitListAdapter selfPermitListAdapter;
    /**
     * Reassigned on each successful load, so it holds the list last given to the adapter, which
     * onItemClick indexes by position.
     */
    List<ProjectBean> checkProjectList = new ArrayList<>();
    TextView headTv;
    private boolean isSelfPermit;
    private String titleStr;
    private HospitalBean hospitalBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_permit;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        titleStr = getIntent().getStringExtra("title");
        titleStr = titleStr.substring(0, 4);
        getTitleBar().setTitle(titleStr);
        // The mode is true only when the shortened title equals the self-billing label exactly.
        // Any other title selects nucleic acid mode, which changes the empty text, the chooser's
        // screenType, the list endpoint and the flag passed to ProjectBranchActivity.
        isSelfPermit = titleStr.equals("自助开单");

        // The header is inflated once and reused; refreshData adds it only when items exist.
        headTv = (TextView) getLayoutInflater().inflate(R.layout.layout_examine_appoint_list_head, null);
        headTv.setText("选择检查项目");
        // Only pull-to-refresh is used, because the item list is loaded in one request with no
        // paging.
        refreshLayout.setEnableLoadMore(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selfPermitListAdapter = new SelfPermitListAdapter(checkProjectList);
        selfPermitListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), isSelfPermit ? "暂无自助开单数据" : "暂无核酸检测数据", -1,true));
        recyclerView.setAdapter(selfPermitListAdapter);
        selfPermitListAdapter.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        hospitalCode = getIntent().getStringExtra("hospitalCode");
        hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        // A hospitalBean extra fixes the hospital, so the chooser row is disabled and its arrow
        // drawable removed. If a hospitalCode extra came too, only the name is read from the bean,
        // via getName(); otherwise both code and name come from getHospitalCode() and
        // getHospitalName().
        if (hospitalBean!=null){
            if (!TextUtils.isEmpty(hospitalCode)){
                tvHospitalName.setText(hospitalBean.getName());
            }else {
                hospitalCode = hospitalBean.getHospitalCode();
                tvHospitalName.setText(hospitalBean.getHospitalName());
            }
            rlChooseHospital.setEnabled(false);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }else {
            // Without a fixed hospital, hospitalCode stays as the extra gave it, possibly null,
            // and the user picks one through the chooser row.
            rlChooseHospital.setEnabled(true);
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        }
        // Loading starts from the patient list, because the item request needs a patientId.
        getPatientList();
    }

    private void getPatientList() {
        Http.http.createApi(HttpApi.class).getPatientList().compose(CommonSchedulers.io2main()).subscribe(new HttpObserver<List<PatientBean>>(this, new RequestCallBack<List<PatientBean>>() {
            @Override
            public void success(List<PatientBean> patientBeanList) {
                if (patientBeanList != null && patientBeanList.size() > 0) {
                    // The first patient whose isDefault() is 1 becomes the current one. If none is
                    // marked, patientId stays empty and the item list waits until a patient is
                    // chosen.
                    for (PatientBean patientBean : patientBeanList) {
                        if (patientBean.isDefault() == 1) {
                            patientId = patientBean.getId() + "";
                            tvPatient.setText(patientBean.getRealName());
                            break;
                        }
                    }
                    // For example, when the hospital was fixed from the intent and a default
                    // patient exists, the item list loads right away with the loading indicator.
                    if (!TextUtils.isEmpty(patientId) && !TextUtils.isEmpty(hospitalCode)) {
                        refreshData(true);
                    }
                }
            }

            @Override
            public void fail(int code, String msg) {
                ToastUtils.show(msg);
            }
        }));
    }

    @OnClick({R.id.rl_choose_hospital, R.id.rl_choose_patient, R.id.btn_to_self_bill})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital://选择医院
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                // The current texts are passed to the choosers, and screenType tells the hospital
                // chooser which mode is in use.
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", isSelfPermit ? "self_permit" : "nucleic_acid");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.rl_choose_patient://选择就诊人
                Intent intent2 = new Intent(this, ChoosePatientActivity.class);
                intent2.putExtra("realName", tvPatient.getText().toString());
                intent2.putExtras(new Bundle());
                startActivityForResult(intent2, CHOOSE_PATIENT_REQUESTCODE);
                break;
            case R.id.btn_to_self_bill:
                getSelfPermitUrl();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled chooser results are ignored, leaving the current selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSPITAL_REQUESTCODE://选择医院
                    SimpleHospitalBean simpleHospitalBean = data.getParcelableExtra("SimpleHospitalBean");
                    if (simpleHospitalBean != null) {
                        tvHospitalName.setText(simpleHospitalBean.getHospitalName());
                        // Each new selection reloads the list only when the other of the two ids
                        // is already known.
                        hospitalCode = simpleHospitalBean.getHospitalCode() + "";
                        if (!TextUtils.isEmpty(patientId)) {
                            refreshData(true);
                        }
                    }
                    break;
                case CHOOSE_PATIENT_REQUESTCODE://选择就诊人
                    PatientBean patientBean = data.getParcelableExtra("PatientBean");
                    if (patientBean != null) {
                        tvPatient.setText(patientBean.getRealName());
                        patientId = patientBean.getId() + "";
                        if (!TextUtils.isEmpty(hospitalCode)) {
                            refreshData(true);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both early returns call finishRefresh, so a pull-to-refresh started with a missing id still
     * ends, and the toast names the missing choice. The activity is handed to HttpObserver only
     * when isShowLoading is true; otherwise it gets null.
     */
    private void refreshData(boolean isShowLoading) {
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            refreshLayout.finishRefresh();
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            refreshLayout.finishRefresh();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("patientId", patientId);

        (isSelfPermit ? Http.http.createApi(HttpApi.class).getCheckList(map) : Http.http.createApi(HttpApi.class).getNucleicCheckList(map))
                .compose(CommonSchedulers.io2main()).subscribe(new HttpObserver<List<ProjectBean>>(isShowLoading ? this : null, new RequestCallBack<List<ProjectBean>>() {
            @Override
            public void success(List<ProjectBean> projectBeanList) {
                refreshLayout.finishRefresh();
                // Headers are removed first so repeated loads never stack a second header. On a
                // null or empty result the header stays off and the adapter shows its empty view.
                selfPermitListAdapter.removeAllHeaderView();
                if (projectBeanList != null && projectBeanList.size() > 0) {
                    selfPermitListAdapter.addHeaderView(headTv);
                    checkProjectList = projectBeanList;
                    selfPermitListAdapter.setNewData(checkProjectList);
                } else {
                    checkProjectList = new ArrayList<>();
                    selfPermitListAdapter.setNewData(checkProjectList);
                }
            }

            @Override
            public void fail(int code, String msg) {
                // On failure the current list is kept and only the refresh indicator is stopped.
                refreshLayout.finishRefresh();
                ToastUtils.show(msg);
            }
        }));
    }

    /**
     * 获取自助开单的url地址
     */
    private void getSelfPermitUrl() {
        // Checks the same two ids as refreshData, then opens the returned string as the "url"
        // extra of WebViewActivity.
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            refreshLayout.finishRefresh();
            return;
        }
        if (TextUtils.isEmpty(patientId)) {
            ToastUtils.show("请选择就诊人");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("patientId", patientId);
        Http.http.createApi(HttpApi.class).getSelfPermitUrl(map).compose(CommonSchedulers.io2main()).subscribe(new HttpObserver<String>(this, new RequestCallBack<String>() {
            @Override
            public void success(String s) {
                Intent intent = new Intent(SelfPermitActivity.this, WebViewActivity.class);
                intent.putExtra("url", s);
                intent.putExtra("title","自助开单");
                intent.putExtra("type","url");
                startActivity(intent);
            }

            @Override
            public void fail(int code, String msg) {
                toast(msg);
            }
        }));
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh reloads with false, so no activity is handed to HttpObserver.
        refreshData(false);
    }

    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this,ProjectBranchActivity.class);
        intent.putExtra("hospitalCode",hospitalCode);
        intent.putExtra("patientId",patientId);
        // The tapped item supplies the name, id, price and its detail list. The money is formatted
        // with two decimals, so 12.5 becomes "12.50".
        intent.putExtra("name",checkProjectList.get(position).getItemName());
        intent.putExtra("itemId",checkProjectList.get(position).getItemId());
        intent.putExtra("money", String.format("%.2f", Double.valueOf(checkProjectList.get(position).getMoney())));
        // The mode is passed on so the branch screen knows which kind of order it builds.
        intent.putExtra("isSelfPermit", isSelfPermit);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("projectBranchBeanList", checkProjectList.get(position).getItemDetails());
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
