/*
 * Shows one category of appointment orders, chosen by the type argument and sent as "flag", in a
 * paged list with pull-to-refresh, load-more and per-order actions. Loading is driven by the page
 * and isRefresh fields: refresh, resume and cancel reset to page 1 and replace the list, while
 * load-more increments page and appends. setAppointRecordList reads isRefresh to choose between
 * replacing and appending, and keeps load-more enabled only while pages remain. An "order_refresh"
 * broadcast, registered in initData and unregistered in onDestroy, scrolls to the top and starts
 * an auto refresh. Tapping a row opens its detail screen, and the two row buttons either go to
 * payment or confirm a cancellation.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.xw.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.model.ListResponse;
import com.evlanex.njhealthy.http.response.AppointRecordBean;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AppointOrderListContact;
import com.evlanex.njhealthy.mvp.new_presenter.AppointOrderListPresenter;
import com.evlanex.njhealthy.mvp.view.activity.OrderDetailActivity;
import com.evlanex.njhealthy.mvp.view.activity.OrderListActivity;
import com.evlanex.njhealthy.mvp.view.activity.PayActivity;
import com.evlanex.njhealthy.mvp.view.activity.PayForResultActivity;
import com.evlanex.njhealthy.mvp.view.adapter.OrderListAdapter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends MyFragment<OrderListActivity,AppointOrderListPresenter>
        implements AppointOrderListContact.View , OnRefreshListener, BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Request code used when onItemClick opens the order detail screen for a result.
     */
    private static final int TO_OPERATE_APPOINT_REQUESTCODE = 1002;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    OrderListAdapter orderListAdapter;
    /**
     * Read from the arguments in initData and sent as the "flag" parameter on every list request.
     */
    int type;
    MyReceiver myReceiver;
    List<AppointRecordBean> appointRecordBeanList = new ArrayList<>();
    /**
     * Set only from refresh responses; load-more responses keep the value taken from the page-1
     * response.
     */
    int totalPage;//总页数
    /**
     * Read when the response arrives rather than when the request is sent, so it must be set
     * before every getData call.
     */
    boolean isRefresh = true;
    /**
     * 1-based page number: reset to 1 by resume, refresh and cancel, incremented by load-more and
     * decremented when a load-more fails.
     */
    int  page = 1;

    /**
     * The type goes into the arguments Bundle, which Android restores when the fragment is
     * recreated.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected AppointOrderListPresenter initPresenter() {
        return new AppointOrderListPresenter(this,true);
    }

    @Override
    protected void initView() {
        // One listener object receives both the refresh and the load-more callbacks.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        orderListAdapter = new OrderListAdapter(appointRecordBeanList);
        orderListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(),"暂无订单数据",-1));
        recyclerView.setAdapter(orderListAdapter);
        orderListAdapter.setOnItemClickListener(this);
        orderListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        // Requires creation through newInstance; without the Bundle, getArguments() returns null
        // and this line throws.
        type = getArguments().getInt("type");
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("order_refresh");
        // Registered on the host activity, so onDestroy must unregister it from that same
        // activity.
        getAttachActivity().registerReceiver(myReceiver,intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the loading dialog every time the fragment resumes, including on return
        // from the detail or payment screens, from page 1.
        isRefresh = true;
        page = 1;
        getData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getAttachActivity().unregisterReceiver(myReceiver);
        // Stops the adapter's timers so they do not keep running after the fragment is destroyed.
        orderListAdapter.cancelAllTimers();
    }

    private void getData(boolean isShowDialog) {
        Map<String ,String> params = new HashMap<>();
        // Both values are sent as strings; for example, type 2 on page 3 gives flag "2" and
        // pageNum "3".
        params.put("flag",type +"");
        params.put("pageNum",page+"");
        // isShowDialog is true only from onResume; the pull gestures rely on the layout's own
        // indicator instead.
        mPresenter.appointRecordList(params,isShowDialog);
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_list;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        page = 1;
        getData(false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        page += 1;
        getData(false);
    }

    @Override
    public void setHospitalList(List<SimpleHospitalBean> hospitalBeans) {

    }

    @Override
    public void setPatientList(List<PatientBean> patientBeanList) {

    }

    @Override
    public void setAppointRecordList(ListResponse<AppointRecordBean> listResponse) {
        if (isRefresh) {
            totalPage = listResponse.getTotalPage();
            appointRecordBeanList.clear();
            appointRecordBeanList.addAll(listResponse.getContent());
            // The adapter is handed the same mutated list so that it redraws with the full
            // contents.
            orderListAdapter.setNewData(appointRecordBeanList);
            refreshLayout.finishRefresh();
        } else {
            // Appends the next page; for example, 10 rows from page 1 plus 10 from page 2 gives
            // 20.
            appointRecordBeanList.addAll(listResponse.getContent());
            orderListAdapter.setNewData(appointRecordBeanList);
            // Closes the footer after a 1000 ms delay.
            refreshLayout.finishLoadMore(1000);
        }
        // With totalPage 3, load-more stays enabled on pages 1 and 2 and turns off on page 3,
        // because 3 > 3 is false.
        refreshLayout.setEnableLoadMore(totalPage > page);
    }

    @Override
    public void cancelAppointSuccess() {
        // Reloads from page 1 with replace semantics so the cancelled order's new state is shown.
        isRefresh = true;
        page = 1;
        getData(false);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getAttachActivity(), OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        // Sends the whole record to the detail screen as a Serializable extra; the position
        // matches because the adapter wraps this list.
        bundle.putSerializable("AppointRecordBean",appointRecordBeanList.get(position));
        intent.putExtras(bundle);
        startActivityForResult(intent,TO_OPERATE_APPOINT_REQUESTCODE);
    }

    @SingleClick
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AppointRecordBean appointRecordBean = appointRecordBeanList.get(position);
        switch (view.getId()){
            case com.evlanex.njhealthy.R.id.btn_blue:
                // Formats with two decimals using the default locale; for example, 12.5 becomes
                // "12.50".
                String payMoney = String.format("%.2f",appointRecordBean.getRegisteredFeeAmount());
                // Comma-joined hospital code, patient id and appointment date, passed to whichever
                // screen opens next.
                String hosIdAndPatientId = appointRecordBean.getHospitalCode() + "," + appointRecordBean.getPatientId() + "," + appointRecordBean.getAppointDate();
                // A positive fee goes to PayActivity with the payNo; a zero or negative fee shows
                // a notice dialog, and its confirm button opens the result screen instead.
                if (appointRecordBean.getRegisteredFeeAmount() > 0){
                    Intent intent = new Intent(getAttachActivity(), PayActivity.class);
                    intent.putExtra("hosIdAndPatientId",hosIdAndPatientId);
                    intent.putExtra("payNo",appointRecordBean.getPayNo());
                    intent.putExtra("flag","record");
                    intent.putExtra("payMoney",payMoney);
                    startActivity(intent);
                }else {
                    CustomDialog.Builder builder1 = new CustomDialog.Builder(getAttachActivity());
                    builder1.setContent("提示","挂号费用以医院现场收费为准","确定");
                    builder1.addViewOnclick(com.evlanex.njhealthy.R.id.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder1.dismiss();
                            // Reached only through the dialog's confirm button; cancelling just
                            // closes the dialog.
                            Intent intent = new Intent(getAttachActivity(),PayForResultActivity.class);
                            intent.putExtra("payTag","挂号成功");
                            intent.putExtra("flag","record");
                            intent.putExtra("HOSCODE_PID_DATE",hosIdAndPatientId);
                            startActivity(intent);
                        }
                    });
                    builder1.addViewOnclick(com.evlanex.njhealthy.R.id.no, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder1.dismiss();
                        }
                    });
                    builder1.build().show();
                }
                break;
            case com.evlanex.njhealthy.R.id.btn_gray:
                // Confirmation before cancelling: yes sends the order's payNo as a JSON body, and
                // a success comes back through cancelAppointSuccess.
                CustomDialog.Builder builder = new CustomDialog.Builder(getAttachActivity());
                builder.setContent("退号","是否确认退号？","确定");
                builder.addViewOnclick(com.evlanex.njhealthy.R.id.yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String,Object> param = new HashMap<>();
                        param.put("payNo",appointRecordBean.getPayNo());
                        mPresenter.cancelAppoint(RequestBodyUtil.creatJsonRequestBody(param));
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

    public void refresh(){
        // Waits 500 ms, then scrolls to the top and calls autoRefresh, which opens the header and
        // invokes onRefresh through the registered listener.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        }, 500);
    }

    /**
     * One instance per fragment, created in initData; any "order_refresh" broadcast makes the list
     * reload.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(errorMsg);
        // A failed load-more is asked for again by the next one.
        if (!isRefresh) {
            // For example, a load-more for page 4 fails, page drops back to 3, and the next
            // load-more asks for 4 again.
            page--;
        }
        if (refreshLayout != null){
            // Both animations are closed because either gesture may be the one that failed.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
}
