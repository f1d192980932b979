/*
 * Confirms an examination appointment from three parcelable extras: the project, the patient and
 * the hospital. The project name, the patient's real name and the hospital name are shown only
 * when all three extras are present. Otherwise the text views keep whatever the layout gives them.
 * Pressing confirm shows a success popup, then closes the popup and the activity three seconds
 * later.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.ExamineProjectBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.widget.pop.AppointSuccessPopView;

/**
 * description： 确认检查预约
 */
public class ConfirmAppointExamineActivity extends MyActivity {
    ExamineProjectBean examineProjectBean;
    PatientBean patientBean;
    SimpleHospitalBean hospitalBean;
    @BindView(R.id.tv_hospital)
    AppCompatTextView tvHospital;
    @BindView(R.id.tv_dep)
    AppCompatTextView tvDep;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_time)
    AppCompatTextView tvTime;
    @BindView(R.id.tv_project_name)
    AppCompatTextView tvProjectName;
    @BindView(R.id.btn_confirm)
    BGButton btnConfirm;

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_confirm_appoint_examine;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        examineProjectBean = intent.getParcelableExtra("ExamineProjectBean");
        patientBean = intent.getParcelableExtra("PatientBean");
        hospitalBean = intent.getParcelableExtra("SimpleHospitalBean");

        // If any one extra is missing, none of the three fields is filled, so a partial screen is
        // never shown.
        if (examineProjectBean != null && patientBean != null && hospitalBean != null) {
            tvProjectName.setText(examineProjectBean.getName());
            tvName.setText(patientBean.getRealName());
            tvHospital.setText(hospitalBean.getHospitalName());
        }
    }

    @OnClick({R.id.tv_back, R.id.btn_confirm})
    @SingleClick
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        } else if (view.getId() == R.id.btn_confirm) {
            submit();
        }
    }

    private void submit() {
        // The popup dismisses itself on outside touch and on back, and it is destroyed once
        // dismissed because it is used only once.
        BasePopupView popupView = new XPopup.Builder(this)
                .autoDismiss(true)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .dismissOnBackPressed(true)
                .hasStatusBarShadow(true)
                .asCustom(new AppointSuccessPopView(this));
        popupView.show();
        // This runs after 3000 ms whether or not the user has already dismissed the popup with
        // back. It then ends the activity in both cases.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                popupView.dismiss();
                finish();
            }
        }, 3000);
    }
}
