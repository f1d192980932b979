/*
 * Shows one appointment order's details and lets the user act on it according to its status.
 * initData takes the order either as a serialized bean from the launching intent or, given only a
 * positive message id, fetches it from the server; both paths end in setDataToView, which fills
 * the labels and calls showStatus. The status decides which bottom buttons appear, and a pending
 * order also fetches its payment deadline and runs a countdown that closes the screen when it
 * expires. The buttons lead to rating, cancelling through the presenter, or payment, and the title
 * bar's right item opens an electronic invoice when the order has a settle number.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xw.util.DateUtil;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AppointRecordDetailContact;
import com.evlanex.njhealthy.mvp.new_presenter.AppointRecordDetailPresenter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the contract's view so the presenter can report a successful cancel through
 * cancelAppointSuccess or an error through showErrorMsg.
 */
public class OrderDetailActivity extends MyActivity<AppointRecordDetailPresenter> implements AppointRecordDetailContact.View {
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.btn_gray)
    BGButton btnGray;
    @BindView(R.id.btn_blue)
    BGButton btnBlue;
    @BindView(R.id.btn_gray_1)
    BGButton btnGray1;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_hospital_address)
    TextView tvHospitalAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_department_name)
    TextView tvDepartmentName;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_see_num)
    TextView tvSeeNum;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_status_des)
    TextView tvStatusDes;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.rl_see_num)
    RelativeLayout rlSeeNumber;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;

    @BindView(R.id.tv_price1)
    TextView tvPrice1;

    /**
     * The order on display; null until initData reads it from the intent or getData stores the
     * fetched one, and every handler below reads from it.
     */
    AppointRecordBean appointRecordBean;

    /**
     * Null until the first countdown for a pending order starts; once set it is never cleared,
     * which keeps getCountDownTime from starting a second timer.
     */
    CountDownTimer countDownTimer;


    @Override
    protected AppointRecordDetailPresenter initPresenter() {
        return new AppointRecordDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Key "AppointRecordBean" carries a serialized order; key "messageId" carries an id and
        // defaults to -1 when absent.
        appointRecordBean = (AppointRecordBean) getIntent().getSerializableExtra("AppointRecordBean");
        int messageId=getIntent().getIntExtra("messageId", -1);
        // Exactly one source must be present: a bean with no id renders at once, and an id above
        // zero with no bean is fetched. Both present, neither present, or an id of 0 shows
        // nothing.
        if(appointRecordBean!=null && messageId<0) {
            setDataToView();
        }else if(appointRecordBean==null && messageId>0){
            getData(messageId);
        }
    }

    private void setDataToView() {
        tvName.setText(appointRecordBean.getPatientName());
        tvHospitalName.setText(appointRecordBean.getHospitalName());
        tvHospitalAddress.setText(appointRecordBean.getHospitalAddress());
        tvOrderNum.setText(appointRecordBean.getOrderNo());
        tvDepartmentName.setText(appointRecordBean.getDepartmentName());
        tvDoctorName.setText(appointRecordBean.getDoctorName());
        // Date and visit time are joined by two spaces into one label.
        tvDate.setText(appointRecordBean.getAppointDate() + "  " + appointRecordBean.getSeeTime());
        // The address row, like the source-number row below, is hidden when its value is null or
        // empty rather than showing a blank line.
        rlAddress.setVisibility((TextUtils.isEmpty(appointRecordBean.getAddress())) ? View.GONE : View.VISIBLE);
        tvAddress.setText(appointRecordBean.getAddress());
        tvFrom.setText(appointRecordBean.getSource());
        // The fee is rounded to two decimals, so 12.5 displays as "12.50元".
        tvPrice.setText(String.format("%.2f", appointRecordBean.getRegisteredFeeAmount()) + "元");
        rlSeeNumber.setVisibility(TextUtils.isEmpty(appointRecordBean.getSourceNumber()) ? View.GONE : View.VISIBLE);
        tvSeeNum.setText(appointRecordBean.getSourceNumber());
        tvOrderTime.setText(appointRecordBean.getOrderAt());
        showStatus(appointRecordBean.getOrderStatus());
        if(!TextUtils.isEmpty(appointRecordBean.getSettleNo())) {
            getTitleBar().setRightTitle("查看发票");
            getTitleBar().setRightColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public void onRightClick(View view) {
        // Returns early when no order has been loaded yet, for instance while getData is still
        // waiting.
        if(appointRecordBean==null) return;
        // The invoice is requested by hospital code and settle number, and the response is
        // observed on the main thread through io2main, so the callbacks can start activities and
        // show toasts.
        Http.http.createApi(HttpApi.class).getInvoice(appointRecordBean.getHospitalCode(),appointRecordBean.getSettleNo())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<String>(new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // The success payload is the invoice URL. An empty one is dropped without
                        // feedback, and a non-empty one opens WebViewActivity titled "电子发票"
                        // (electronic invoice).
                        if(!TextUtils.isEmpty(data)) {
                            Intent intent=new Intent(OrderDetailActivity.this, WebViewActivity.class);
                            intent.putExtra("url", data);
                            intent.putExtra("is_get_title", true);
                            intent.putExtra("title", "电子发票");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Server or network failure messages are shown as a toast exactly as
                        // received.
                        ToastUtils.show(msg);
                    }
                }));
    }

    @OnClick({R.id.btn_gray, R.id.btn_gray_1, R.id.btn_blue})
    @SingleClick
    public void onViewClicked(View view) {
        // Each button opens its own flow. The three cases match the bound ids, and which of them
        // is visible was decided earlier by showStatus.
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_gray_1:
                intent = new Intent(this, CommentActivity.class);
                // CommentActivity gets the pay number under the key "orderNo". It also gets the
                // hospital code, patient id and appointment date joined by commas, so code "H1",
                // patient 7 and date "D" give "H1,7,D".
                intent.putExtra("orderNo", appointRecordBean.getPayNo());
                intent.putExtra("hospitalCode", appointRecordBean.getHospitalCode());
                intent.putExtra("HOSCODE_PID_DATE", appointRecordBean.getHospitalCode() + "," + appointRecordBean.getPatientId() + "," + appointRecordBean.getAppointDate());
                startActivity(intent);
                break;
            case R.id.btn_gray:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                // Cancelling asks for confirmation first; nothing is sent if the user picks no.
                builder.setContent("退号","是否确认退号？","确定");
                builder.addViewOnclick(R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request body is JSON with the single field payNo, and the presenter
                        // answers through cancelAppointSuccess or showErrorMsg. The dialog closes
                        // right after sending, without waiting for the result.
                        Map<String,Object> params=new HashMap<>();
                        params.put("payNo",appointRecordBean.getPayNo());
                        mPresenter.cancelAppoint(RequestBodyUtil.creatJsonRequestBody(params));
                        builder.dismiss();
                    }
                });
                builder.addViewOnclick(R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                    }
                });
                builder.build().show();

                break;
            case R.id.btn_blue:
                // The fee is passed to PayActivity as text with two decimals, so a fee of 30
                // arrives as "30.00".
                String payMoney=String.format("%.2f", appointRecordBean.getRegisteredFeeAmount());
                String hosIdAndPatientId=appointRecordBean.getHospitalCode()+","+appointRecordBean.getPatientId()+","+appointRecordBean.getAppointDate();
                // Only a fee above zero goes through payment. Zero or any lower value skips
                // payment and shows a notice that the fee is collected at the hospital.
                if(appointRecordBean.getRegisteredFeeAmount()>0){
                    intent=new Intent(this, PayActivity.class);
                    intent.putExtra("hosIdAndPatientId", hosIdAndPatientId);
                    intent.putExtra("payNo", appointRecordBean.getPayNo());
                    intent.putExtra("flag", "record");
                    intent.putExtra("payMoney", payMoney);
                    startActivity(intent);
                }else{
                    CustomDialog.Builder builder1 = new CustomDialog.Builder(this);
                    builder1.setContent("提示","挂号费用以医院现场收费为准","确定");
                    builder1.addViewOnclick(R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder1.dismiss();
                            // Confirming the notice goes straight to the result screen with payTag
                            // "挂号成功", reusing the same comma-joined key as the payment path.
                            Intent intent = new Intent(OrderDetailActivity.this, PayForResultActivity.class);
                            intent.putExtra("payTag", "挂号成功");
                            intent.putExtra("flag", "record");
                            intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
                            startActivity(intent);
                        }
                    });
                    builder1.addViewOnclick(R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder1.dismiss();
                        }
                    });
                    builder1.build().show();
                }
                break;
        }
    }

    /**
     * Sets the status label, its colour, the description, the notice and the bottom bar for the
     * given status code. Codes without a case, such as 5, leave every view as the layout defines
     * it.
     */
    private void showStatus(int status) {
        switch (status) {//1-待付款 2-已付款 3-已退款 4-已取消 6-处理中

            case 1:
                // Only the pending case starts the deadline request. The request runs
                // asynchronously, so the static label set below shows until the first tick
                // replaces it.
                getCountDownTime();
                rlBottom.setVisibility(View.VISIBLE);
                // Pending orders keep only the blue pay button; the gray button is hidden.
                btnGray.setVisibility(View.GONE);
                tvPrice1.setText("¥"+String.format("%.2f", appointRecordBean.getRegisteredFeeAmount())+"元");
                tvStatus.setText("待付款");
                tvStatus.setTextColor(Color.parseColor("#FF9F31"));
                tvStatusDes.setText("请及时付款");
                tvNotice.setText("注意事项：请及时付款确定号源");
                break;
            case 2:
                rlBottom.setVisibility(View.VISIBLE);
                btnBlue.setVisibility(View.GONE);
                btnGray.setText("退号");
                // Paid orders offer cancelling on the gray button, and show the rating button only
                // while the evaluate status is 0.
                btnGray1.setVisibility((appointRecordBean.getEvaluateStatus()==0)?View.VISIBLE:View.GONE);
                tvStatus.setText("已付款");
                tvStatus.setTextColor(Color.parseColor("#30C77B"));
                tvStatusDes.setText("请按时就诊");
                tvNotice.setText("注意事项：请按预约时间按时前往预约科室就诊");
                break;
            case 3:
                tvStatus.setText("已退款");
                tvStatus.setTextColor(Color.parseColor("#FF5050"));
                // Refunded, cancelled and processing orders have no actions, so the whole bottom
                // bar is hidden.
                rlBottom.setVisibility(View.GONE);
                tvStatusDes.setText("预约号源已取消，挂号金额已退");
                tvNotice.setText("注意事项：号源已取消，就诊需重新挂号");
                break;
            case 4:
                rlBottom.setVisibility(View.GONE);
                tvStatus.setText("已取消");
                tvStatus.setTextColor(Color.parseColor("#666666"));
                tvStatusDes.setText("预约号源已取消");
                tvNotice.setText("注意事项：号源已取消，就诊需重新挂号");
                break;
            case 6:
                rlBottom.setVisibility(View.GONE);
                tvStatus.setText("处理中");
                tvStatus.setTextColor(Color.parseColor("#666666"));
                tvStatusDes.setText("订单处理中");
                tvNotice.setText("注意事项：订单处理中...");
                break;
        }
    }

    @Override
    public void cancelAppointSuccess() {
        // Closes the screen after a successful cancel so the old status is not left on display.
        ToastUtils.show("退号成功");
        finish();
    }

    @Override
    public void showErrorMsg(String error) {
        ToastUtils.show(error);
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks from writing to the label or
        // calling finish on a destroyed screen.
        if(countDownTimer!=null) countDownTimer.cancel();
        super.onDestroy();
    }

    private void getData(int messageId){
        Http.http.createApi(HttpApi.class).getOrderDetailInfo(messageId)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<AppointRecordBean>(new RequestCallBack<AppointRecordBean>() {
                    @Override
                    public void success(AppointRecordBean bean) {
                        // A null bean is ignored and leaves the screen empty. A non-null one
                        // replaces the field and goes through the same rendering as the intent
                        // path.
                        if(bean!=null){
                            appointRecordBean=bean;
                            setDataToView();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure the screen stays empty and only the message is shown.
                        ToastUtils.show(msg);
                    }
                }));
    }

    private void getCountDownTime(){
        // Asks the server for the pay-by deadline of this order's pay number.
        Http.http.createApi(HttpApi.class).getCountDownTime(appointRecordBean.getPayNo())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<Map<String,String>>(new RequestCallBack<Map<String,String>>() {
                    @Override
                    public void success(Map<String,String> data) {
                        // deadLineAt arrives as a date-time string, is parsed with
                        // DateUtil.FORMAT_YMDHMS into milliseconds, and is compared with the
                        // device clock.
                        long deadLineAt=DateUtil.str2Long(data.get("deadLineAt"),DateUtil.FORMAT_YMDHMS);
                        long now=System.currentTimeMillis();
                        // Start a timer only when the deadline is still ahead and none is running
                        // yet and the screen is still there, so reloading a pending order never
                        // stacks two countdowns and none outlives the screen. If the
                        // deadline has passed, no timer starts and the status keeps its static
                        // text.
                        if(deadLineAt>now && countDownTimer==null && !isDestroyed()){
                            // Runs for the remaining time with one tick per second, so a deadline
                            // 90,000 ms ahead runs for about 90 ticks before onFinish.
                            countDownTimer=new CountDownTimer(deadLineAt-now, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Whole seconds left, truncated: 89,999 ms remaining shows
                                    // "89s". Each tick overwrites the "待付款" text that showStatus
                                    // set for status 1.
                                    int second=(int) (millisUntilFinished/1000);
                                    tvStatus.setText("待支付("+second+"s)");
                                }

                                @Override
                                public void onFinish() {
                                    // When time runs out the order is treated as cancelled: a
                                    // toast tells the user and the screen closes.
                                    ToastUtils.show("指定时间内未支付，订单自动取消");
                                    finish();
                                }
                            }.start();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failed deadline request starts no timer, and the static pending text
                        // stays.
                        ToastUtils.show(msg);
                    }
                }));
    }
}
