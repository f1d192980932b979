/*
 * Lets the user pick a body area on a male or female, front or back figure, then opens the symptom
 * screen for that area and the current patient. initData loads the patient list and takes the
 * first entry whose isDefault() is 1 as currentPatientBean. The title bar's right button opens
 * ChoosePatientActivity with request code 1000, and its OK result replaces that patient.
 * switchFrontOrBack turns the shared isFront flag and the patient's sex into the tab highlight and
 * the one visible figure of four. Body-part taps do nothing until a patient is set.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.evlanex.njhealthy.http.response.PatientBean;

import java.util.List;

/**
 * 选择部位
 */
public class ChooseBodyActivity extends MyActivity {

    /**
     * Changed only by the two tab clicks and kept when the patient changes.
     */
    boolean isFront = true;//是否正面
    /**
     * Recomputed from the patient's sex on every redraw, so any value other than "男" shows the
     * female figure.
     */
    boolean isMan = true;//是否男
    @BindView(R.id.rl_m_front)
    RelativeLayout rlMFront;//男正面
    @BindView(R.id.rl_m_back)
    RelativeLayout rlMBack;//男背面
    @BindView(R.id.rl_w_front)
    RelativeLayout rlWFront;//女正面
    @BindView(R.id.rl_w_back)
    RelativeLayout rlWBack;//女背面
    @BindView(R.id.tv_front)
    TextView tvFront;
    @BindView(R.id.tv_back)
    TextView tvBack;

    /**
     * Used only for the default-patient search; later changes arrive through onActivityResult.
     */
    List<PatientBean> patientBeanList;//就诊人列表
    PatientBean currentPatientBean;//就诊人

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_body;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // These listeners set isFront and redraw; the same ids are also listed in @OnClick, whose
        // handler returns without action for them.
        tvFront.setOnClickListener(myClickListener);
        tvBack.setOnClickListener(myClickListener);
    }

    @Override
    protected void initData() {
        getData();
    }

    private void getData() {
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> patientBeans) {
                        patientBeanList = patientBeans;
                        // A null or empty list leaves currentPatientBean null, so no figure is
                        // shown and body taps are ignored until a patient is picked.
                        if (patientBeanList == null || patientBeanList.size() <= 0) {
                            return;
                        }
                        for (PatientBean bean : patientBeanList) {
                            // The first match wins; if none has isDefault() 1, currentPatientBean
                            // stays null and switchFrontOrBack returns at once.
                            if (bean.isDefault() == 1) {
                                currentPatientBean = bean;
                                break;
                            }
                        }
                        switchFrontOrBack();
                    }

                    @Override
                    public void fail(int errCode, String errMsg) {
                        ToastUtils.show(errMsg);
                    }
                }));
    }

    @SingleClick
    @Override
    public void onRightClick(View v) {
        // Passes the current patient's name when one is set; request code 1000 is matched in
        // onActivityResult.
        onRightClickBody(this, v);
    }

    private static final void onRightClickBody(ChooseBodyActivity chooseBodyActivity, View v) {
        Intent intent = new Intent(chooseBodyActivity, ChoosePatientActivity.class);
        if (chooseBodyActivity.currentPatientBean != null) {
            intent.putExtra("realName", chooseBodyActivity.currentPatientBean.getRealName());//当前就诊人
        }
        chooseBodyActivity.startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the patient picker is taken; a canceled pick keeps the current
        // patient.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The returned patient replaces the current one and the figure is redrawn for its sex,
            // keeping the current side.
            currentPatientBean = data.getParcelableExtra("PatientBean");
            switchFrontOrBack();
        }
    }

    /**
     * 选择就诊人后更改前置后背
     */
    private void switchFrontOrBack() {
        // With no patient nothing is redrawn, so a tab click changes isFront but the display waits
        // until a patient arrives.
        if (currentPatientBean == null) {
            return;
        }
        isMan = "男".equals(currentPatientBean.getSex());
        getTitleBar().setRightTitle(currentPatientBean.getRealName());
        // Exactly one of the four figure layouts ends VISIBLE: isFront false with isMan true shows
        // only rlMBack. The selected tab gets white text, the other blue #2C77E8.
        if (isFront) {

            tvFront.setSelected(true);
            tvFront.setTextColor(Color.WHITE);
            tvBack.setSelected(false);
            tvBack.setTextColor(Color.parseColor("#2C77E8"));

            if (isMan) {
                rlMFront.setVisibility(View.VISIBLE);
                rlMBack.setVisibility(View.GONE);
                rlWFront.setVisibility(View.GONE);
                rlWBack.setVisibility(View.GONE);
            } else {
                rlMFront.setVisibility(View.GONE);
                rlMBack.setVisibility(View.GONE);
                rlWFront.setVisibility(View.VISIBLE);
                rlWBack.setVisibility(View.GONE);
            }
        } else {
            tvFront.setSelected(false);
            tvFront.setTextColor(Color.parseColor("#2C77E8"));
            tvBack.setSelected(true);
            tvBack.setTextColor(Color.WHITE);
            if (isMan) {
                rlMFront.setVisibility(View.GONE);
                rlMBack.setVisibility(View.VISIBLE);
                rlWFront.setVisibility(View.GONE);
                rlWBack.setVisibility(View.GONE);
            } else {
                rlMFront.setVisibility(View.GONE);
                rlMBack.setVisibility(View.GONE);
                rlWFront.setVisibility(View.GONE);
                rlWBack.setVisibility(View.VISIBLE);
            }
        }
    }

    private View.OnClickListener myClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_front:
                    isFront = true;
                    switchFrontOrBack();
                    break;
                case R.id.tv_back:
                    isFront = false;
                    switchFrontOrBack();
                    break;
            }
        }
    };
    @SingleClick
    @OnClick({R.id.tv_front, R.id.tv_back,
            R.id.iv_m_head, R.id.iv_m_jingbu, R.id.iv_m_xiongbu, R.id.iv_m_fubu, R.id.iv_m_shengzhiqi, R.id.iv_m_tui, R.id.iv_m_youshou, R.id.iv_m_zhuoshou,
            R.id.iv_w_head, R.id.iv_w_jingbu, R.id.iv_w_xiongbu, R.id.iv_w_fubu, R.id.iv_w_shengzhiqi, R.id.iv_w_tui, R.id.iv_w_youshou, R.id.iv_w_zhuoshou,
            R.id.iv_m_beibu, R.id.iv_m_tunbu, R.id.iv_w_beibu, R.id.iv_w_tunbu})
    public void onViewClicked(View view) {
        onViewClickedBody(this, view);

    }

    private static final void onViewClickedBody(ChooseBodyActivity chooseBodyActivity, View view) {
        // Stays "" for any id not matched below; the tab ids fall through the switch this way.
        String bodyPart = "";
        switch (view.getId()) {
            case R.id.iv_m_head:
            case R.id.iv_w_head:
                bodyPart = "头部";
                break;
            case R.id.iv_m_xiongbu:
            case R.id.iv_w_xiongbu:
                bodyPart = "胸部";
                break;
            // The youshou and zhuoshou ids of both figures share one value, so the next screen
            // receives the same body part for either.
            case R.id.iv_m_youshou:
            case R.id.iv_w_youshou:
            case R.id.iv_m_zhuoshou:
            case R.id.iv_w_zhuoshou:
                bodyPart = "上肢";
                break;
            case R.id.iv_m_fubu:
            case R.id.iv_w_fubu:
                bodyPart = "腹部";
                break;
            case R.id.iv_m_shengzhiqi:
            case R.id.iv_w_shengzhiqi:
                bodyPart = "生殖器";
                break;
            case R.id.iv_m_jingbu:
            case R.id.iv_w_jingbu:
                bodyPart = "颈部";
                break;
            case R.id.iv_m_beibu:
            case R.id.iv_w_beibu:
                bodyPart = "背部";
                break;
            case R.id.iv_m_tunbu:
            case R.id.iv_w_tunbu:
                bodyPart = "排泄部";
                break;
            case R.id.iv_m_tui:
            case R.id.iv_w_tui:
                bodyPart = "下肢";
                break;
        }
        // The tab ids are in the @OnClick list but carry no body part, so they stop here before
        // any screen opens.
        if (view.getId() == R.id.tv_front || view.getId() == R.id.tv_back) {
            return;
        }
        // 尚未选定就诊人
        if (chooseBodyActivity.currentPatientBean == null) {
            return;
        }
        Intent intent = new Intent(chooseBodyActivity, ChooseSymptomActivity.class);
        intent.putExtra("bodyPart", bodyPart);
        // The id is sent as a string by appending "", so an id of 42 arrives as "42".
        intent.putExtra("patientId", chooseBodyActivity.currentPatientBean.getId() + "");
        intent.putExtra("patientName", chooseBodyActivity.currentPatientBean.getRealName());
        chooseBodyActivity.startActivity(intent);
    }
}
