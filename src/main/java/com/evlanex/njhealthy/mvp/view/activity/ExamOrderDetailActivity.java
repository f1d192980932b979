/*
 * Loads one physical-exam order by the "id" string extra and fills the detail labels from the
 * result. initData starts the request; the response arrives on the main thread and is written
 * straight into the bound views.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ExamOrderDetailBean;

/**
 * 描述：体检订单详情
 */
public class ExamOrderDetailActivity extends MyActivity {

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_exam_name)
    TextView tvExamName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_idcard_num)
    TextView tvIdcardNum;
    @BindView(R.id.tv_appoint_time)
    TextView tvAppointTime;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_order_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The request starts after the views are bound in initView, so the callback can write to
        // them.
        getData();
    }

    private void getData() {
        // io2main runs the call off the main thread and delivers the result back on it, where the
        // views may be touched.
        Http.http.createApi(HttpApi.class)
                .getExamOrderDetail(getIntent().getStringExtra("id"))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<ExamOrderDetailBean>() {
                    @Override
                    public void success(ExamOrderDetailBean bean) {
                        // A null body leaves every label as the layout defined it.
                        if (bean != null) {
                            GlideUtil.load(bean.getLogo(), iv);
                            tvExamName.setText(bean.getName());
                            // The price string is parsed to a double and formatted to two
                            // decimals, so "199.5" is shown as "¥199.50元".
                            tvPrice.setText("¥" + String.format("%.2f", Double.valueOf(bean.getPrice())) + "元");
                            tvName.setText("体检人：" + bean.getParticipantName());
                            tvPhone.setText("手机号：" + bean.getParticipantMobile());
                            tvIdcardNum.setText("身份证号：" + bean.getParticipantIdNo());
                            // The date and time are joined with two spaces, for example
                            // "2024-05-01  09:00".
                            tvAppointTime.setText("预约时间：" + bean.getAppointDate() + "  " + bean.getAppointTime());
                            tvAddress.setText("预约医院：" + bean.getAddress());
                            tvOrderTime.setText("下单时间：" + bean.getConfirmAt());
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        // On failure the server message is shown and the labels stay empty.
                        ToastUtils.show(message);
                    }
                }));
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
