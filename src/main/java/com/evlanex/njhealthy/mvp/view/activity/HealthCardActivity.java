/*
 * Shows one patient's electronic health card as a QR code, together with the name, the relation
 * and a masked ID number. The patient comes from local storage under "patient_bean". If none is
 * stored, it is the first entry of the patient list that the presenter loads. Either path then
 * asks the presenter for that patient's card data, which arrives in getPatientHealthCardIdSuccess
 * and is drawn by dataToView. Choosing another patient goes through ChoosePatientActivity with
 * request code 1000 and repeats the card request. currentPatientBean must be set before card data
 * arrives, because dataToView reads its relation name.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.xw.util.ScreenUtil;
import com.xw.view.BGButton;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.mvp.new_contact.HealthCardContact;
import com.evlanex.njhealthy.mvp.new_presenter.HealthCardPresenter;

import java.util.List;

public class HealthCardActivity extends MyActivity<HealthCardPresenter> implements HealthCardContact.View {

    @BindView(R.id.iv_card_bg)
    ImageView ivCardBg;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.ll_code)
    LinearLayout llCode;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.btn_relation)
    BGButton btnRelation;
    @BindView(R.id.tv_name)
    MiddleBoldTextView tvName;
    @BindView(R.id.tv_idcard_num)
    TextView tvIdcardNum;
    @BindView(R.id.tv_patient)
    MiddleBoldTextView tvPatient;

    /**
     * The patient whose card is on screen. It is set in initView, after the patient list loads, or
     * on return from the chooser.
     */
    PatientBean currentPatientBean;
    List<PatientBean> patientBeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_healthy_card;
    }

    @Override
    protected HealthCardPresenter initPresenter() {
        return new HealthCardPresenter(this);
    }

    @Override
    protected void initView() {
        currentPatientBean = Hawk.get("patient_bean");
    }

    @Override
    protected void initData() {
        if (currentPatientBean != null) {
            // getId()+"" turns the id into the string form the presenter takes.
            mPresenter.getPatientHealthCardId(currentPatientBean.getId()+"");
        } else {
            mPresenter.getPatientList(true);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // 获取整个布局的宽高
            int width = llCard.getMeasuredWidth();
            int height = llCard.getMeasuredHeight();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            ivCardBg.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void getSupportHospitalCountSuccess(String count) {

    }

    //设置默认就诊人
    @Override
    public void getPatientListSuccess(List<PatientBean> patientBeanList) {
        this.patientBeanList = patientBeanList;
        // A null or empty list leaves the card unrequested and the view unchanged.
        if (patientBeanList != null && patientBeanList.size() > 0) {
            currentPatientBean = this.patientBeanList.get(0);
            mPresenter.getPatientHealthCardId(currentPatientBean.getId()+"");
        }
    }

    @Override
    public void getPatientHealthCardIdSuccess(UserInfoBean bean) {
        dataToView(bean);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @SingleClick
    @Override
    public void onRightClick(View v) {
        // Opens the usage guide page, built from the root URL kept in Hawk, in the in-app web
        // view.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "使用指南");
        intent.putExtra("url", Hawk.get("root_url") + "/static/health_card_guide.html");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used when ChoosePatientActivity is opened; a cancelled
        // choice keeps the current patient.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            currentPatientBean = data.getParcelableExtra("PatientBean");
            //根据选择的就诊人ID刷新健康卡
            if (currentPatientBean != null) {
                mPresenter.getPatientHealthCardId(currentPatientBean.getId()+"");
            }
        }
    }

    //将获取到的数据设置到指定组件上
    private void dataToView(UserInfoBean userInfoBean) {
        if (userInfoBean == null) {
            return;
        }

        //姓名设置
        tvPatient.setText(userInfoBean.getRealName());
        btnRelation.setText(currentPatientBean.getRelationName());
        tvName.setText(userInfoBean.getRealName());

        //证件号(中间8位用*号代替),01与02类型的证件需要对号码进行处理
        String idNo;

        switch (userInfoBean.getIdType()) {
            case "01":
            case "02":
                // For type 01 and 02 numbers, the first six characters and everything from index
                // 14 on are kept, with eight asterisks between them: an 18-character number shows
                // its first 6 and last 4 characters.
                idNo = userInfoBean.getIdNo().substring(0, 6) + "********" + userInfoBean.getIdNo().substring(14);
                break;
            default:
                idNo = userInfoBean.getIdNo();
                break;
        }
        tvIdcardNum.setText("证件号：" + idNo);

        Bitmap logoMap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_erweima);

        // An id that is null becomes the text "null", which the check below treats as having no
        // card, so the description is shown instead of the code.
        StringBuilder cardId = new StringBuilder(String.valueOf(userInfoBean.getEhealthCardId()));

        if(!TextUtils.isEmpty(cardId)){
            if(cardId.toString().contains("null")){
                tvDes.setVisibility(View.VISIBLE);
                llCode.setVisibility(View.GONE);
            }else {
                tvDes.setVisibility(View.GONE);
                llCode.setVisibility(View.VISIBLE);

                //根据屏幕密度按比例换算二维码的尺寸
                int densityDpi = ScreenUtil.getDensityDpi(this);
                // Scales the QR side with screen density so it keeps the same physical size: 480
                // dpi gives 700 px, and 320 dpi gives 466 px after integer division.
                int codeSize = (densityDpi * 700) / 480;
                // The logo bitmap decoded above is passed along to be drawn onto the code.
                Bitmap qrCode = CodeUtils.createImage(cardId.toString(), codeSize, codeSize, logoMap);
                ivCode.setImageBitmap(qrCode);
            }
        }else {
            tvDes.setVisibility(View.VISIBLE);
            llCode.setVisibility(View.GONE);
        }

    }

    @SingleClick
    @OnClick(R.id.rl_choose_patient)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //选择就诊人
            case R.id.rl_choose_patient:
                Intent intent = new Intent(this, ChoosePatientActivity.class);
                if (currentPatientBean != null) {
                    // The current name goes to the chooser only when a patient is set.
                    intent.putExtra("realName", currentPatientBean.getRealName());
                }
                startActivityForResult(intent, 1000);
                break;
        }
    }
}
