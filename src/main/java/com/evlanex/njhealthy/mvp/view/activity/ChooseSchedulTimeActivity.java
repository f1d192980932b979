/*
 * Shows one day's morning or afternoon schedule for a hospital department as a two-column grid of
 * time slots, and opens the appointment screen for a chosen slot. initView reads the "schedulBean"
 * and "isMorning" extras and creates the adapter. initData then fills the header texts and swaps
 * in the slot list for the chosen half-day. Tapping an open slot checks the Hawk "token" and
 * "auth" values, then forwards the slot's scheduleId together with the hospital, order and patient
 * extras this screen received.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.hawk.Hawk;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.SchedulBean;
import com.evlanex.njhealthy.http.response.SchedulItem;
import com.evlanex.njhealthy.mvp.view.adapter.SchedulTimeGridAdapter;
import com.evlanex.njhealthy.mvp.view.widget.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchedulTimeActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.tv_hospital_department)
    MiddleBoldTextView tvHospitalDepartment;
    @BindView(R.id.tv_date)
    MiddleBoldTextView tvDate;
    @BindView(R.id.tv_price)
    MiddleBoldTextView tvPrice;
    @BindView(R.id.rv)
    RecyclerView rv;
    SchedulBean schedulBean;
    boolean isMorning = false;
    List<SchedulItem> schedulItemList = new ArrayList<>();
    SchedulTimeGridAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_choose_schedul_time;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the screen works only from its intent extras.
        return null;
    }

    @Override
    protected void initView() {
        // If this is null, initData skips all filling and the grid stays empty.
        schedulBean = getIntent().getParcelableExtra("schedulBean");
        isMorning = getIntent().getBooleanExtra("isMorning", false);
        // initData's setNewData relies on the adapter created here.
        initRecycleView();
    }

    @Override
    protected void initData() {
        if (schedulBean != null) {
            // Parts are joined with a full-width space.
            tvHospitalDepartment.setText(schedulBean.getHospitalName() + "　" + schedulBean.getHospitalDepartmentName());
            tvDate.setText(schedulBean.getDate() + "　" + schedulBean.getWeekday() + "　" + (isMorning ? "上午" : "下午"));
            // The price comes from the first slot of the chosen half-day list and is formatted to
            // two decimals; an amount of 12.5 shows as "¥12.50".
            tvPrice.setText("¥" + String.format("%.2f", isMorning ? schedulBean.getMorningScheduleList().get(0).getAmount() : schedulBean.getAfternoonScheduleList().get(0).getAmount()));
            schedulItemList = isMorning ? schedulBean.getMorningScheduleList():schedulBean.getAfternoonScheduleList();
            mAdapter.setNewData(schedulItemList);
        }
    }

    private void initRecycleView() {
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        rv.setLayoutManager(manager);
        mAdapter = new SchedulTimeGridAdapter(this, schedulItemList);
        rv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }


    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
       // Slots whose status is false ignore taps.
       if (mAdapter.getData().get(i).getScheduleStatus()) {
           toGoOrder(mAdapter.getData().get(i).getScheduleId());
       }
    }

    // Requires login and real-name authentication before making an appointment
    private void toGoOrder(String scheduleId) {
        // A missing or empty token sends the user to login before the auth flag is checked at all.
        if (TextUtils.isEmpty(Hawk.get("token"))) {
            LoginUtil.INSTANCE.turnToLogin(this);
        } else if (!(Boolean) Hawk.get("auth")) {
            LoginUtil.INSTANCE.turnRealName(this);
        } else {
            Intent intent = new Intent(this,MakeAppointActivity.class);
            // These extras are copied unchanged from this screen's own intent, so any the caller
            // did not set arrive as null.
            intent.putExtra("hospitalCode",getIntent().getStringExtra("hospitalCode"));
            intent.putExtra("scheduleId",scheduleId);
            intent.putExtra("orderNo",getIntent().getStringExtra("orderNo"));
            intent.putExtra("patientId",getIntent().getStringExtra("patientId"));
            intent.putExtra("patientName",getIntent().getStringExtra("patientName"));
            startActivity(intent);
        }
    }
}
