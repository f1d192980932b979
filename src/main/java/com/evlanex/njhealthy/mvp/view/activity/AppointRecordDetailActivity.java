/*
 * Displays one appointment record passed in by the caller and offers the actions its order status
 * allows. initView fills the text views from the AppointRecordBean extra and then calls setStatus,
 * which sets the status badge, chooses which buttons are visible and sets the second button's
 * label. The cancel button confirms through a dialog before asking AppointRecordDetailPresenter to
 * cancel by payNo, and cancelAppointSuccess closes the screen with RESULT_OK. When the second
 * button reads "去支付", it routes to PayActivity if a fee is due and otherwise to
 * PayForResultActivity after a notice dialog.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.rey.material.widget.Button;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AppointRecordDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.AppointRecordDetailPresenter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

public class AppointRecordDetailActivity extends MyActivity<AppointRecordDetailPresenter> implements AppointRecordDetailContact.View {
    @BindView(R.id.btn_cancel_appoint)
    Button btnCancelAppoint;
    @BindView(R.id.btn_change_appoint)
    Button btnChangeAppoint;
    @BindView(R.id.tv_appoint_num)
    TextView tvAppointNum;
    @BindView(R.id.tv_see_date)
    TextView tvSeeDate;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_see_time)
    TextView tvSeeTime;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_doctor_address)
    TextView tvDoctorAddress;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.ll_registration_no)
    LinearLayout llRegistrationNo;
    @BindView(R.id.ll_number)
    LinearLayout llNumber;
    /**
     * Set once in initView from the launching intent and read again by both click handlers.
     */
    AppointRecordBean appointRecordBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appoint_record_detail;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected AppointRecordDetailPresenter initPresenter() {
        return new AppointRecordDetailPresenter(this);
    }

    @Override
    protected void initView() {
        // If the extra is absent, every view keeps its layout default and setStatus is not run.
        appointRecordBean = (AppointRecordBean) getIntent().getSerializableExtra("AppointRecordBean");
        if (appointRecordBean != null) {
            tvPatientName.setText(appointRecordBean.getPatientName());
            tvAppointNum.setText(appointRecordBean.getRegistrationNo());
            tvDepartment.setText(appointRecordBean.getDepartmentName());
            tvDoctorName.setText(appointRecordBean.getDoctorName());
            tvSeeDate.setText(appointRecordBean.getAppointDate());
            tvSeeTime.setText(appointRecordBean.getSeeTime());
            tvDoctorAddress.setText(appointRecordBean.getAddress());
            // The fee is shown with two decimals followed by "元". For example, 12.5 becomes
            // "12.50元".
            tvPrice.setText((String.format("%.2f",appointRecordBean.getRegisteredFeeAmount()))+"元");
            // The source-number row is hidden when the value is null or empty, since
            // TextUtils.isEmpty covers both, but the text is still set.
            llNumber.setVisibility(TextUtils.isEmpty(appointRecordBean.getSourceNumber()) ? View.GONE : View.VISIBLE);
            tvNumber.setText(appointRecordBean.getSourceNumber());
            setStatus(tvState,appointRecordBean.getOrderStatus());
        }
    }

    @SingleClick
    @OnClick({R.id.btn_cancel_appoint, R.id.btn_change_appoint})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel_appoint://退号
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setContent("退号", "是否确认退号？", "确定");
                //监听对话框上的确定按钮
                builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> params = new HashMap<>();
                        // Cancellation is keyed only by the record's payNo. The presenter reports
                        // success through cancelAppointSuccess.
                        params.put("payNo", appointRecordBean.getPayNo());

                        mPresenter.cancelAppoint(RequestBodyUtil.creatJsonRequestBody(params));
                        // The dialog closes as soon as the request is handed off, before any
                        // result arrives.
                        builder.dismiss();
                    }
                });
                //监听对话框上的取消按钮
                builder.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                builder.build().show();
                break;
            case R.id.btn_change_appoint:
                // This dispatches on the button label. Only "去支付", which setStatus sets for status
                // 1, does anything; any other label is a no-op.
                switch (btnChangeAppoint.getText().toString()){
                    case "去支付":
                        // Uses the same two-decimal format as tvPrice, so the pay screen receives
                        // a string such as "30.00".
                        String payMoney=String.format("%.2f",appointRecordBean.getRegisteredFeeAmount());
                        // Comma-joins the hospital code, patient id and appointment date. For
                        // example, code "A", id 7 and date d give "A,7,d". PayActivity receives it
                        // as "hosIdAndPatientId" and PayForResultActivity as "HOSCODE_PID_DATE".
                        String hosIdAndPatientId=appointRecordBean.getHospitalCode() + "," + appointRecordBean.getPatientId() + "," + appointRecordBean.getAppointDate();
                        // Only a positive fee goes to PayActivity. Zero or any lower amount takes
                        // the dialog branch, which skips payment and opens the result screen once
                        // confirmed.
                        if(appointRecordBean.getRegisteredFeeAmount()>0){
                            Intent intent=new Intent(this, PayActivity.class);
                            intent.putExtra("hosIdAndPatientId",hosIdAndPatientId);
                            intent.putExtra("payNo", appointRecordBean.getPayNo());
                            // Both destination screens receive flag "record".
                            intent.putExtra("flag","record");
                            intent.putExtra("payMoney",payMoney);
                            startActivity(intent);
                        }else{
                            CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
                            builder1.setContent("提示", "挂号费用以医院现场收费为准", "确定");
                            //监听对话框上的确定按钮
                            builder1.addViewOnclick(R.id.yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder1.dismiss();
                                    // Uses the qualified outer this because a plain this here
                                    // would be the anonymous listener.
                                    Intent intent=new Intent(AppointRecordDetailActivity.this, PayForResultActivity.class);
                                    intent.putExtra("payTag", "挂号成功");
                                    intent.putExtra("flag","record");
                                    intent.putExtra("HOSCODE_PID_DATE",hosIdAndPatientId);
                                    startActivity(intent);
                                }
                            });
                            //监听对话框上的取消按钮
                            builder1.addViewOnclick(R.id.no, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    builder1.dismiss();
                                }
                            });
                            builder1.build().show();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void cancelAppointSuccess() {
        ToastUtils.show("退号成功");
        // RESULT_OK lets a caller that started this screen for a result see that the cancel went
        // through.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Maps order status to badge and buttons. Status 1 shows the pay button and hides the
     * registration-number row and the cancel button. Status 2 shows cancel, and statuses 3, 4 and
     * 5 hide it. Any other value changes nothing, so the layout defaults remain.
     */
    private void setStatus(TextView tvState,int status) {
        switch (status) {
            case 1:
                tvState.setText("待支付");
                tvState.setTextColor(getResources().getColor(R.color.shape_green));
                tvState.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_green));
                llRegistrationNo.setVisibility(View.GONE);
                // INVISIBLE keeps the cancel button's space in the layout, whereas GONE would
                // remove it.
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                btnChangeAppoint.setVisibility(View.VISIBLE);
                btnChangeAppoint.setText("去支付");
                break;
            // Status 2 leaves btnChangeAppoint and the registration-number row untouched, so they
            // keep whatever the layout declares.
            case 2:

                tvState.setText("已挂号");
                tvState.setTextColor(getResources().getColor(R.color.selected_color));
                tvState.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_blue));
                btnCancelAppoint.setVisibility(View.VISIBLE);
                break;
            case 3:
                tvState.setText("已退号");
                tvState.setTextColor(getResources().getColor(R.color.red));
                tvState.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_red));
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                break;
            case 4:
            // Statuses 4 and 5 share the same "已取消" display.
            case 5:
                tvState.setText("已取消");
                tvState.setTextColor(getResources().getColor(R.color.selected_color));
                tvState.setBackground(getResources().getDrawable(R.drawable.shape_rectangle_blue));
                btnCancelAppoint.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void showErrorMsg(String msg) {

    }
}
