/*
 * Lists the inspection organs for one inspection department record. initView attaches an adapter
 * over an empty list. initData then reads the InspectionDepartmentBean from the intent, shows its
 * getZhmc value as the heading and fetches the organ rows, which replace the adapter's data on
 * success.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.hjq.shape.layout.ShapeRecyclerView;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.InspectionDepartmentBean;
import com.evlanex.njhealthy.http.response.InspectionOrganBean;
import com.evlanex.njhealthy.mvp.view.adapter.InspectionOrganAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InspectionOrganListActivity extends MyActivity {
    @BindView(R.id.tv_name)
    MiddleBoldTextView tvName;
    @BindView(R.id.tv_count)
    AppCompatTextView tvCount;
    @BindView(R.id.rv)
    ShapeRecyclerView rv;

    /**
     * Starts empty so that the adapter can be built before the request returns; getData later
     * swaps in the server's list.
     */
    List<InspectionOrganBean> inspectionOrganBeanList = new ArrayList<>();
    InspectionOrganAdapter inspectionOrganAdapter;
    InspectionDepartmentBean inspectionDepartmentBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inspection_organ;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        inspectionOrganAdapter = new InspectionOrganAdapter(inspectionOrganBeanList);
        rv.setAdapter(inspectionOrganAdapter);
    }

    @Override
    protected void initData() {
        inspectionDepartmentBean = getIntent().getParcelableExtra("InspectionDepartmentBean");
        // Without the department extra, nothing is shown and no request is made.
        if (inspectionDepartmentBean != null) {
            tvName.setText(inspectionDepartmentBean.getZhmc());
            getData();
        }
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The hospital code comes from its own string extra, not from the department bean, while
        // BGLSH is taken from that bean's getBglsh.
        map.put("hospitalCode", getIntent().getStringExtra("hospitalCode"));
        map.put("BGLSH", inspectionDepartmentBean.getBglsh());
        Http.http.createApi(HttpApi.class).getInspectionOrganList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<List<InspectionOrganBean>>() {
                    @Override
                    public void success(List<InspectionOrganBean> inspectionOrganBeans) {
                        // A null reply keeps the rows already shown, while an empty list is passed
                        // on and clears them.
                        if (inspectionOrganBeans != null) {
                            inspectionOrganBeanList = inspectionOrganBeans;
                            inspectionOrganAdapter.setNewData(inspectionOrganBeanList);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // Failures only show the server message, and the list keeps whatever it
                        // held before.
                        toast(msg);
                    }
                }));
    }
}
