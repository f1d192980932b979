/*
 * Displays a medical-examination report. It fills the patient header from a Parcelable passed in
 * the intent. It then fetches the report's department list using the hospitalCode extra and the
 * report number. Tapping a department opens its organ list for the same hospital, and the button
 * opens the overall suggestion text.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.InspectionDepartmentBean;
import com.evlanex.njhealthy.http.response.PhysicalExaminationBean;
import com.evlanex.njhealthy.mvp.view.adapter.InspectionListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  体检报告详情
 */
public class PhysicalExaminationDetailActivity extends MyActivity implements BaseQuickAdapter.OnItemClickListener{
    @BindView(R.id.tv_provide)
    AppCompatTextView tvProvide;
    @BindView(R.id.rv)
    ShapeRecyclerView rv;
    PhysicalExaminationBean physicalExaminationBean;
    @BindView(R.id.tv_name)
    AppCompatTextView tvName;
    @BindView(R.id.tv_sex)
    AppCompatTextView tvSex;
    @BindView(R.id.tv_age)
    AppCompatTextView tvAge;
    @BindView(R.id.tv_born_date)
    AppCompatTextView tvBornDate;
    @BindView(R.id.tv_inspection_date)
    AppCompatTextView tvInspectionDate;
    InspectionListAdapter inspectionListAdapter;
    /**
     * Starts empty so the adapter has a list at once. It is replaced by the fetched list so
     * onItemClick indexes the same data the adapter shows.
     */
    List<InspectionDepartmentBean> inspectionDepartmentBeanList=new ArrayList<>();
    String hospitalName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_physical_examination_detail;
    }

    @Override
    protected void initView() {
        initRv();
    }

    @Override
    protected void initData() {
        hospitalName = getIntent().getStringExtra("hospitalName");
        tvProvide.setText("备注：本报告数据由"+hospitalName+"体检中心提供。");
        physicalExaminationBean =
                getIntent().getParcelableExtra("PhysicalExaminationBean");
        // Without the bean, the header stays blank and no request is made, since getData needs its
        // report number.
        if (physicalExaminationBean!= null) {
            tvName.setText("姓名："+physicalExaminationBean.getXm());
            tvSex.setText("性别："+physicalExaminationBean.getXb());
            tvAge.setText("年龄："+physicalExaminationBean.getNl());
            tvBornDate.setText("出生日期："+physicalExaminationBean.getCsrq());
            tvInspectionDate.setText("检查日期："+physicalExaminationBean.getJcrq());
            getData();
        }
    }

    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter created here must exist before getData's success callback calls setNewData
        // on it.
        inspectionListAdapter = new InspectionListAdapter(inspectionDepartmentBeanList);
        rv.setAdapter(inspectionListAdapter);
        inspectionListAdapter.setOnItemClickListener(this);
    }

    private void getData(){
        Map<String, String> map = new HashMap<>();
        map.put("hospitalCode",getIntent().getStringExtra("hospitalCode"));
        map.put("TJBH", physicalExaminationBean.getTjbh());
        Http.http.createApi(HttpApi.class).getInspectionDepartmentList(map)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<List<InspectionDepartmentBean>>(this,new RequestCallBack<List<InspectionDepartmentBean>>() {
                    @Override
                    public void success(List<InspectionDepartmentBean> list) {
                        // A null response keeps the previous list, at first the empty one.
                        if (list!=null) {
                            inspectionDepartmentBeanList = list;
                            inspectionListAdapter.setNewData(inspectionDepartmentBeanList);
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                       toast(msg);
                    }
                }));
    }

    @OnClick(R.id.button)
    public void onViewClicked() {
        if(physicalExaminationBean!=null) {
            Intent intent = new Intent(this, PhysicalExaminationSuggestionActivity.class);
            intent.putExtra("physical_examination_suggestion", physicalExaminationBean.getZjjg());
            startActivity(intent);
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The position comes from the adapter, which holds inspectionDepartmentBeanList, so the
        // index stays in range of the shown rows.
        bundle.putParcelable("InspectionDepartmentBean",inspectionDepartmentBeanList.get(position));
        Intent intent = new Intent(this, InspectionOrganListActivity.class);
        intent.putExtras(bundle);
        // The hospitalCode extra is passed on, so the organ list queries the same hospital as this
        // screen.
        intent.putExtra("hospitalCode",getIntent().getStringExtra("hospitalCode"));
        startActivity(intent);
    }
}
