/*
 * Shows the user's followed doctors as a paged list with pull-to-refresh and load-more, calling
 * the HTTP API directly rather than through a presenter. getData sends pageSize and pageNum, and
 * its callback either replaces the list (refresh) or appends to it (load-more), then turns
 * load-more on only while totalPage exceeds pageNum. Tapping a row opens the doctor detail screen,
 * first asking which department to use when the doctor has several. The cancel-follow button asks
 * for confirmation, then posts doctorId and hospitalCode and drops that row when the call
 * succeeds.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.DepBean;
import com.evlanex.njhealthy.http.response.DoctorBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.MyDoctorAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDoctorActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The adapter is built on this same list and each setNewData call passes it back, so clearing,
     * adding or removing here is what the rows show, and click positions index straight into it.
     */
    List<DoctorBean> doctorBeanList=new ArrayList<>();
    MyDoctorAdapter myDoctorAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Pages are 20 rows and counting starts at 1. totalPage is only written by a refresh response,
     * so load-more responses reuse the count from the last refresh.
     */
    int totalPage,pageSize=20,pageNum=1;
    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; every request below is made inline through Http.http.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_title_list;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("我的医生");
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myDoctorAdapter=new MyDoctorAdapter(doctorBeanList);
        // The empty view with its text is shown whenever the list has no rows, for example after
        // the last doctor is unfollowed.
        myDoctorAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无关注医生", -1));
        recyclerView.setAdapter(myDoctorAdapter);
        myDoctorAdapter.setOnItemClickListener(this);
        myDoctorAdapter.setOnItemChildClickListener(this);
        // Both pull-to-refresh and load-more report to this activity, which routes them through
        // onRefresh and onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, the list is reloaded from page 1 with
        // showLoading on.
        pageNum = 1;
        getData(true,true);
    }

    /**
     * showLoading decides whether this activity or null is handed to the HttpObserver. isRefresh
     * decides whether the page replaces the list or is appended to it, and which indicator is
     * finished.
     */
    private void getData(boolean showLoading, boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", pageSize + "");
        map.put("pageNum", pageNum + "");
        Http.http.createApi(HttpApi.class)
                .getMyDoctorList(map).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<ListResponse<DoctorBean>>(showLoading?this:null,new RequestCallBack<ListResponse<DoctorBean>>() {
                    @Override
                    public void success(ListResponse<DoctorBean> data) {
                        // A null content leaves the list, totalPage and the load-more switch
                        // exactly as they were, and only ends the indicators.
                        if (data.getContent()!=null) {
                            if (isRefresh) {
                                // Example: with pageSize 20 and 45 doctors the server reports
                                // totalPage 3, and that value gates later load-more calls.
                                totalPage = data.getTotalPage();
                                doctorBeanList.clear();
                                doctorBeanList.addAll(data.getContent());
                                myDoctorAdapter.setNewData(doctorBeanList);
                                refreshLayout.finishRefresh();
                            } else {
                                doctorBeanList.addAll(data.getContent());
                                myDoctorAdapter.setNewData(doctorBeanList);
                                // The SmartRefreshLayout load-more footer closes after a 200 ms
                                // delay, not at once.
                                refreshLayout.finishLoadMore(200);
                            }
                            // Example: with totalPage 3, pageNum 2 keeps load-more on, and pageNum
                            // 3 turns it off, so a fourth page is never requested.
                            refreshLayout.setEnableLoadMore(totalPage>pageNum);
                        } else {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                        // A failed load-more is asked for again by the next one.
                        if (!isRefresh) {
                            // This undoes the pageNum++ from onLoadMore, so page numbers stay in
                            // step with what has actually loaded.
                            pageNum--;
                        }
                        if(refreshLayout!=null){
                            refreshLayout.finishRefresh(200);
                            refreshLayout.finishLoadMore(200);
                        }
                    }
                }));
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number goes up before the request is sent, and fail() rolls it back if the
        // request does not succeed.
        pageNum++;
        getData(false,false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        // A pull-to-refresh restarts at page 1 and passes showLoading false, so no activity is
        // given to the observer for this request.
        getData(false,true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DoctorBean doctorBean = doctorBeanList.get(position);
        // Doctors with a null or empty department list do nothing on tap. A single department goes
        // straight to the detail screen, and two or more open a picker.
        if (doctorBean.getDepartmentList()!=null&&doctorBean.getDepartmentList().size()>0) {
            if(doctorBean.getDepartmentList().size()>1){
                showDialog(doctorBean,doctorBean.getDepartmentList());
            }else{
                toDoctorDetail(doctorBean, doctorBean.getDepartmentList().get(0));
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // Only the cancel-follow child view is handled; clicks on any other child view fall
            // through the switch.
            case com.evlanex.njhealthy.R.id.tv_cancel_follow:
                CustomDialog.Builder builder = new CustomDialog.Builder(MyDoctorActivity.this);
                builder.setContent("提示","确定取消关注？","确定");
                builder.addViewOnclick(com.evlanex.njhealthy.R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position was captured when the dialog opened. It is used to read the
                        // doctor and later to remove the row once the request succeeds.
                        followDoctor(position);
                        builder.dismiss();
                    }
                });
                builder.addViewOnclick(com.evlanex.njhealthy.R.id.no, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        builder.dismiss();
                    }
                });
                builder.build().show();
                break;
        }
    }

    private void followDoctor(int position) {
        DoctorBean doctorBean = doctorBeanList.get(position);
        Map<String, Object> map = new HashMap<>();
        // The request is a JSON body built from the map, with the doctor and hospital codes of the
        // row at that position.
        map.put("doctorId", doctorBean.getDoctorId());
        map.put("hospitalCode", doctorBean.getHospitalCode());
        Http.http.createApi(HttpApi.class)
                .followDoctor(RequestBodyUtil.creatJsonRequestBody(map)).compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<String>(MyDoctorActivity.this,new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // The row is removed by index, not by identity. That matches the row the
                        // user confirmed only while the list has not changed since the dialog
                        // opened.
                        doctorBeanList.remove(position);
                        myDoctorAdapter.setNewData(doctorBeanList);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    private void showDialog(DoctorBean doctorBean, List<DepBean> departmentList) {
        // Labels are built in the same order as departmentList, so the menu index `which` maps
        // straight back to the DepBean that was picked.
        String[] depName =new String[departmentList.size()];
        for (int i = 0; i < departmentList.size(); i++) {
            depName[i]= departmentList.get(i).getDepartmentName();
        }
        new QMUIDialog.MenuDialogBuilder(getActivity())
                .addItems(depName, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toDoctorDetail(doctorBean, departmentList.get(which));
                        dialog.dismiss();
                    }
                }).show();
    }

    private void toDoctorDetail(DoctorBean doctorBean, DepBean depBean) {
        // The chosen department's name, code and branch code are written into the DoctorBean held
        // in the list, and that bean is then sent to DoctorDetailActivity as a Parcelable under
        // "doctorBean".
        doctorBean.setHospitalDepartmentName(depBean.getDepartmentName());
        doctorBean.setHospitalDepartmentCode(depBean.getDepartmentCode());
        doctorBean.setHospitalBranchCode(depBean.getHospitalBranchCode());
        Intent intent = new Intent(MyDoctorActivity.this, DoctorDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("doctorBean", doctorBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
