/*
 * Fixes the hospital from a handed-in hospitalBean, in which case the row is disabled, or else
 * takes it from the chooser's result. The outpatient and inpatient buttons call getQuestions with
 * their businessType. A non-empty question list opens QuestionnaireDetailActivity with that type,
 * the hospital code and the questions. Picking a hospital alone loads nothing, and no presenter is
 * used.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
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
import com.evlanex.njhealthy.http.response.QuestionnaireBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 满意度调查: pick the hospital (fixed when one is handed in) and the outpatient or inpatient survey; its
 * questions open in QuestionnaireDetailActivity.
 */
public class SatisfySurveyActivity extends MyActivity {
    /**
     * Only the hospital chooser is started for a result.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;

    /**
     * The row is bound so that it can be disabled when a hospital is handed in.
     */
    @BindView(R.id.rl_choose_hospital)
    RelativeLayout rlChooseHospital;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;

    /**
     * hospitalCode stays null until the extra or the chooser sets it, and getQuestions sends
     * nothing while it is empty.
     */
    private String hospitalCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_satisfy_survey;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        HospitalBean hospitalBean = getIntent().getParcelableExtra("hospitalBean");
        if (hospitalBean == null) {
            // The arrow shows only when the hospital can still be chosen.
            tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        } else {
            // A disabled row no longer delivers clicks, so a hospital handed in cannot be changed
            // on this screen.
            rlChooseHospital.setEnabled(false);
            hospitalCode = hospitalBean.getHospitalCode();
            tvHospitalName.setText(hospitalBean.getHospitalName());
        }
    }

    @SingleClick
    @OnClick({R.id.rl_choose_hospital, R.id.btn_outpatient, R.id.btn_hospitalization})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_choose_hospital:
                Intent intent = new Intent(this, ChooseHospitalActivity.class);
                intent.putExtra("hospitalName", tvHospitalName.getText().toString());
                intent.putExtra("screenType", "satisfy_survey");
                startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
                break;
            case R.id.btn_outpatient:
                // The businessType string is both sent to the server and forwarded to the question
                // screen.
                getQuestions("outpatient");
                break;
            case R.id.btn_hospitalization:
                getQuestions("hospitalization");
                break;
        }
    }

    private void getQuestions(String businessType) {
        // With no hospital chosen, the user is prompted and no request is sent.
        if (TextUtils.isEmpty(hospitalCode)) {
            ToastUtils.show("请选择医院");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        map.put("businessType", businessType);
        Http.http.createApi(HttpApi.class).getQuesttions(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<QuestionnaireBean>>() {
                    @Override
                    public void success(List<QuestionnaireBean> questions) {
                        // A null or empty list shows 暂无问卷, and the screen stays where it is.
                        if (questions == null || questions.isEmpty()) {
                            ToastUtils.show("暂无问卷");
                            return;
                        }
                        Intent intent = new Intent(SatisfySurveyActivity.this, QuestionnaireDetailActivity.class);
                        intent.putExtra("businessType", businessType);
                        intent.putExtra("hospitalCode", hospitalCode);
                        // The questions are copied into an ArrayList because
                        // putParcelableArrayListExtra accepts only an ArrayList.
                        intent.putParcelableArrayListExtra("questionList", new ArrayList<>(questions));
                        startActivity(intent);
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.show(message);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful pick updates only the label and the code. A cancelled chooser leaves both
        // as they were.
        if (requestCode == CHOOSE_HOSPITAL_REQUESTCODE && resultCode == RESULT_OK) {
            SimpleHospitalBean hospital = data.getParcelableExtra("SimpleHospitalBean");
            if (hospital != null) {
                tvHospitalName.setText(hospital.getHospitalName());
                hospitalCode = hospital.getHospitalCode();
            }
        }
    }
}
