/*
 * Shows queue entries for one hospital and uses no presenter. hospitalCode is set only from
 * ChooseHospitalActivity's result. Each pick and each pull-to-refresh calls getData, which sends
 * the code, clears and refills the shared list, and refreshes the adapter. The screen reuses the
 * physical-exam query layout and hides that layout's patient row.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.QueueUpBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.view.adapter.QueueUpListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排队查询: for a hospital that publishes its queues (picked with screenType "line_up"), each doctor, the room
 * and how many people still wait. Open without login, like its menu entry.
 */
public class QueueUpQueryActivity extends MyActivity implements OnRefreshListener {
    /**
     * Only one child screen is started for a result, so only this request code is checked.
     */
    private static final int CHOOSE_HOSPITAL_REQUESTCODE = 1000;

    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    /**
     * This row is bound only so that it can be hidden.
     */
    @BindView(R.id.rl_choose_patient)
    View rlChoosePatient;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private QueueUpListAdapter adapter;
    /**
     * The list is shared with the adapter and refilled in place on every successful load.
     */
    private final List<QueueUpBean> list = new ArrayList<>();
    private String hospitalCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_hospital_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("排队查询");
        // The shared layout includes a patient picker, but the queue query needs only a hospital.
        rlChoosePatient.setVisibility(View.GONE);
        tvHospitalName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.gray_right, 0);
        refreshLayout.setOnRefreshListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new QueueUpListAdapter(list);
        // The empty view stays visible until a hospital is chosen, and also whenever the server
        // returns no rows.
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无排队信息", -1));
        rv.setAdapter(adapter);
    }

    private void getData(boolean showLoading) {
        // Without a hospital, the refresh spinner is stopped and the user is prompted; nothing is
        // sent.
        if (TextUtils.isEmpty(hospitalCode)) {
            refreshLayout.finishRefresh();
            ToastUtils.show("请选择医院");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode", hospitalCode);
        // Only hospitalCode is sent. The observer gets the activity for loading only when
        // showLoading is true.
        Http.http.createApi(HttpApi.class).getQueueUpList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(showLoading ? this : null, new RequestCallBack<List<QueueUpBean>>() {
                    @Override
                    public void success(List<QueueUpBean> data) {
                        refreshLayout.finishRefresh();
                        // Clearing first makes each load replace the old rows. A null response
                        // leaves the list empty, and the empty view appears.
                        list.clear();
                        if (data != null) {
                            list.addAll(data);
                        }
                        adapter.setNewData(list);
                    }

                    @Override
                    public void fail(int code, String message) {
                        // On failure the spinner is finished too, and the rows from the previous
                        // load stay on screen.
                        refreshLayout.finishRefresh();
                        ToastUtils.show(message);
                    }
                }));
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull-to-refresh repeats the query for the hospital already chosen, with no loading
        // from the observer.
        getData(false);
    }

    @SingleClick
    @OnClick(R.id.rl_choose_hospital)
    public void onViewClicked() {
        Intent intent = new Intent(this, ChooseHospitalActivity.class);
        intent.putExtra("hospitalName", tvHospitalName.getText().toString());
        intent.putExtra("screenType", "line_up");
        startActivityForResult(intent, CHOOSE_HOSPITAL_REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. A cancelled chooser keeps the previous
        // hospital and its rows.
        if (requestCode == CHOOSE_HOSPITAL_REQUESTCODE && resultCode == RESULT_OK) {
            SimpleHospitalBean hospital = data.getParcelableExtra("SimpleHospitalBean");
            if (hospital != null) {
                tvHospitalName.setText(hospital.getHospitalName());
                hospitalCode = hospital.getHospitalCode();
                // A new pick reloads at once with loading shown; the old rows remain until the new
                // data arrives.
                getData(true);
            }
        }
    }
}
