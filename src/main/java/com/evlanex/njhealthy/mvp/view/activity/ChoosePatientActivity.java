/*
 * Shows the user's patients in a list, lets one be picked, and returns it to the caller. The
 * presenter loads the list through getPatientList(true), and getPatientListSuccess puts the rows
 * into patientBeanList, which backs the adapter. Tapping a row either opens a dialog that leads to
 * PatientDetailActivity under request code 1000, when getNeedAdd() is 1, or posts the patient's
 * contact fields to updatePatient. A successful update saves the patient in Hawk and returns it as
 * the activity result. Coming back from the detail screen with RESULT_OK reloads the list.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.PatientListContact;
import com.evlanex.njhealthy.mvp.new_presenter.PatientListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ChoosePatientAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePatientActivity extends MyActivity<PatientListPresenter> implements BaseQuickAdapter.OnItemClickListener, PatientListContact.View {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initView, so item clicks and getPatientListSuccess rely on initView having run
     * first.
     */
    ChoosePatientAdapter adapter;
    /**
     * The same list instance is handed to the adapter and later refilled in place, so the adapter
     * keeps one reference throughout.
     */
    List<PatientBean> patientBeanList = new ArrayList<>();

    @Override
    protected PatientListPresenter initPresenter() {
        return new PatientListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.activity_choose;
    }

    @Override
    protected void initView() {
        // The title extra is optional; a null or empty value falls back to the default title.
        String title = getIntent().getStringExtra("title");
        getTitleBar().setTitle(TextUtils.isEmpty(title) ? "选择就诊人" : title);
        // Passed unchanged to the adapter together with the backing list.
        String realName = getIntent().getStringExtra("realName");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        adapter = new ChoosePatientAdapter(patientBeanList, realName);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getPatientList(true);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the adapter's current data, which after a load is patientBeanList.
        PatientBean patientBean = adapter.getData().get(position);
        // Patients with incomplete info must be completed before they can be chosen
        if (patientBean.getNeedAdd() == 1) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setContent("提示", "根据地区卫生健康委员会规范电子健康二维码基本信息要求，就诊人需要完善就诊信息才能正常使用所有功能，是否现在去完善？", "去完善");
            builder.addViewOnclick(com.evlanex.njhealthy.R.id.yes, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen opens before the dialog closes; in this branch nothing is
                    // returned to the caller.
                    toImproveData(patientBean);
                    builder.dismiss();
                }
            });
            builder.addViewOnclick(com.evlanex.njhealthy.R.id.no, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            builder.build().show();
        } else {
            // Patients with any other flag value go straight to the update request.
            updatePatient(patientBean);
        }

    }

    private void updatePatient(final PatientBean patientBean) {
        // Builds the JSON body from the patient's own stored fields. The id becomes a string by
        // concatenation, so an id of 42 is sent as "42".
        Map<String, String> map = new HashMap<>();
        map.put("patientId", patientBean.getId() + "");
        map.put("phone", patientBean.getContactPhone());
        map.put("address", patientBean.getContactAddress());
        map.put("profession", patientBean.getProfession());
        map.put("province", patientBean.getProvince());
        map.put("city", patientBean.getCity());
        map.put("area", patientBean.getArea());
        map.put("maritalStatus", patientBean.getMaritalStatus());
        // io2main runs the request off the main thread and delivers results on it, so the
        // callbacks can touch the UI and finish the activity.
        Http.http.createApi(HttpApi.class)
                .updatePatient(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(ChoosePatientActivity.this, new RequestCallBack() {
                    @Override
                    public void success(Object requestResult) {
                        // The chosen patient is kept in Hawk under "patient_bean" as well as in
                        // the result intent.
                        Hawk.put("patient_bean", patientBean);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("PatientBean", patientBean);
                        intent.putExtras(bundle);
                        // The caller reads the chosen patient from the
                        // "PatientBean" parcelable extra.
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure the screen stays open and shows the server's message.
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the improve-data request started in toImproveData reloads the list, and only when
        // that screen reports RESULT_OK.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            mPresenter.getPatientList(true);
        }
    }

    /**
     * Sends the patient under the "patient" extra with isImproveData set, and waits for a result
     * on code 1000.
     */
    final void toImproveData(PatientBean patientBean) {
        Intent intent = new Intent(this, PatientDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("patient", patientBean);
        intent.putExtras(bundle);
        intent.putExtra("isImproveData", true);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void getPatientListSuccess(List<PatientBean> list) {
        // The list is cleared before adding, so a reload replaces the rows rather than appending
        // duplicates.
        patientBeanList.clear();
        patientBeanList.addAll(list);
        adapter.setNewData(patientBeanList);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }
}
