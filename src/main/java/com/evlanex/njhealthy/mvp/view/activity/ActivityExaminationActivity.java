/*
 * Loads the check-up packages through the presenter and shows them in the list. Tapping a package
 * fetches its booking data and, on success, opens the booking form with that data attached.
 * initView has to run before initData, because getListSuccess replaces the data of the adapter
 * that initView creates. A tap reads the package id from the adapter's current data, so positions
 * match the list that was delivered last.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.ExamBean;
import com.evlanex.njhealthy.http.response.ExamInfoBean;
import com.evlanex.njhealthy.mvp.new_contact.ActivityExamListContact;
import com.evlanex.njhealthy.mvp.new_presenter.ActivityExamPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.ActivityExamListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动体检: the check-up packages on offer. A tap fetches the package's booking data and opens the
 * booking form; the title's right button opens the user's exam orders.
 */
public class ActivityExaminationActivity extends MyActivity<ActivityExamPresenter> implements ActivityExamListContact.View,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created with an empty list, so the empty view shows until the first answer arrives;
     * getListSuccess then swaps in the server data.
     */
    private ActivityExamListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose;
    }

    @Override
    protected ActivityExamPresenter initPresenter() {
        return new ActivityExamPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("活动体检");
        getTitleBar().setRightTitle("体检订单");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ActivityExamListAdapter(new ArrayList<>());
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无体检套餐", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getList();
    }

    @Override
    public void onRightClick(View v) {
        checkToStartActivity(ExamOrderListActivity.class);
    }

    @Override
    public void getListSuccess(List<ExamBean> examBeans) {
        // A null answer becomes an empty list, so setNewData shows the empty view instead of being
        // handed null.
        adapter.setNewData(examBeans == null ? new ArrayList<>() : examBeans);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Looks up the id by position in the adapter's current data and requests that package's
        // booking data, composed with CommonSchedulers.io2main() and observed through an
        // HttpObserver bound to this activity.
        Http.http.createApi(HttpApi.class).getExamInfo(adapter.getData().get(position).getId())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<ExamInfoBean>() {
                    @Override
                    public void success(ExamInfoBean examInfoBean) {
                        Intent intent = new Intent(ActivityExaminationActivity.this, InputExamInfoActivity.class);
                        // Passing an object as an extra requires ExamInfoBean to be Serializable
                        // or Parcelable; the key "examInfoBean" must match what
                        // InputExamInfoActivity reads.
                        intent.putExtra("examInfoBean", examInfoBean);
                        startActivity(intent);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failure only shows a toast: the list stays as it is and no screen
                        // opens.
                        ToastUtils.show(msg);
                    }
                }));
    }
}
