/*
 * Shows one order fetched from the server and, when it is unpaid, hands it to the payment screen.
 * The "isSelfPermit" extra defaults to true and chooses the title, the endpoint in initData() and
 * the flag sent to PayActivity. The "orderNo" and "hospitalCode" extras form the request. The
 * fetched bean is kept in order for the pay button, which stays hidden unless a loaded order has
 * state 5.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.evlanex.njhealthy.http.response.SelfPermitOrderDetailBean;
import com.evlanex.njhealthy.mvp.view.adapter.SelfPermitOrderDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One self-service (or nucleic-acid) order: its details and items; an unpaid order (state 5) can be
 * paid from here.
 */
public class SelfPermitOrderDetailActivity extends MyActivity {
    /**
     * Labels indexed by the order's state code; index 0 is unused and blank.
     */
    private static final String[] STATES = {"", "待审核", "审核驳回", "审核通过", "已取消", "待付款", "已退费"};

    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.btn_pay)
    Button btnPay;

    /**
     * Set in initView() and read again in initData() and onViewClicked().
     */
    private boolean isSelfPermit;
    /**
     * Set only by a successful fetch, and the pay button stays hidden until then.
     */
    private SelfPermitOrderDetailBean order;
    private SelfPermitOrderDetailAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_permit_order_detail;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        isSelfPermit = getIntent().getBooleanExtra("isSelfPermit", true);
        getTitleBar().setTitle(isSelfPermit ? "自助开单订单详情" : "核酸检测订单详情");
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelfPermitOrderDetailAdapter(new ArrayList<>());
        rv.setAdapter(adapter);
        // Hidden until the fetched order says it is payable.
        btnPay.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", getIntent().getStringExtra("orderNo"));
        map.put("hospitalCode", getIntent().getStringExtra("hospitalCode"));
        HttpApi httpApi = Http.http.createApi(HttpApi.class);
        (isSelfPermit ? httpApi.getSelfPermitOrderDetail(map) : httpApi.getNucleicAcidOrderDetail(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<SelfPermitOrderDetailBean>() {
                    @Override
                    public void success(SelfPermitOrderDetailBean bean) {
                        order = bean;
                        tvOrderNo.setText(bean.getOrderNo());
                        // Codes outside 1 to 6 get an empty label and do not index out of the
                        // array. Example: state 5 shows STATES[5], while state 0 or 7 shows "".
                        tvState.setText(bean.getState() > 0 && bean.getState() < STATES.length ? STATES[bean.getState()] : "");
                        tvPatientName.setText(bean.getPatientName());
                        tvHospital.setText(bean.getHospitalName());
                        tvAddress.setText(bean.getAddress());
                        tvTime.setText(bean.getOrderAt());
                        // Always two decimals: a money of 9.5 shows as ¥9.50.
                        tvMoney.setText("¥" + String.format("%.2f", bean.getMoney()));
                        adapter.setNewData(bean.getItemDetails());
                        // Only state 5, the unpaid state, shows the pay button.
                        btnPay.setVisibility(bean.getState() == 5 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure the fields stay empty and the pay button stays hidden.
                        ToastUtils.show(msg);
                    }
                }));
    }

    @SingleClick
    @OnClick(R.id.btn_pay)
    public void onViewClicked() {
        // The pay screen gets the order's pay number, which kind of order it is, and the amount
        // formatted the same way as the money label.
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("payNo", order.getPayNo());
        intent.putExtra("flag", isSelfPermit ? "selfPermit" : "nucleicAcid");
        intent.putExtra("payMoney", String.format("%.2f", order.getMoney()));
        startActivity(intent);
    }
}
