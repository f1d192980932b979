/*
 * ChooseHospitalPresenter loads the hospitals once on start and hands them to setList, and its
 * errors arrive in showErrorMsg. When a row is tapped, the screen itself requests that hospital's
 * page URL by hospital code, without going through the presenter. A non-empty URL then opens
 * WebViewActivity, titled with the hospital's name.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;
import com.evlanex.njhealthy.mvp.new_contact.ChooseHospitalContact;
import com.evlanex.njhealthy.mvp.new_presenter.ChooseHospitalPresenter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Image-and-text consultation: the user picks a hospital, whose consultation page (fetched by its
 * code) then opens in the web view.
 */
public class PingAnHospitalListActivity extends MyActivity<ChooseHospitalPresenter> implements ChooseHospitalContact.View,
        BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * The anonymous adapter reuses the chooser's row layout, item_choose.
     */
    private BaseQuickAdapter<SimpleHospitalBean, BaseViewHolder> adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose;
    }

    @Override
    protected ChooseHospitalPresenter initPresenter() {
        return new ChooseHospitalPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("图文咨询");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseQuickAdapter<SimpleHospitalBean, BaseViewHolder>(R.layout.item_choose, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, SimpleHospitalBean item) {
                // setGone with false hides the row's checkbox, because rows here only navigate and
                // hold no selection.
                helper.setText(R.id.tv_name, item.getHospitalName()).setGone(R.id.cb, false);
            }
        };
        adapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(), "暂无医院", -1));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The hospital list is loaded only here; the screen has no refresh.
        mPresenter.hospitalLists(true);
    }

    @Override
    public void setList(List<SimpleHospitalBean> hospitalBeans) {
        // A null result is replaced by an empty list, so the 暂无医院 empty view shows instead of
        // nothing.
        adapter.setNewData(hospitalBeans == null ? new ArrayList<>() : hospitalBeans);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The hospital is read from the adapter's own data, which is the list last given to
        // setList, so the position matches the row tapped.
        SimpleHospitalBean bean = adapter.getData().get(position);
        Http.http.createApi(HttpApi.class).getPingAnUrl(bean.getHospitalCode())
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String url) {
                        // A null or empty URL gives a generic server-error toast, and no page
                        // opens.
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.show("服务器出错，请稍后再试");
                            return;
                        }
                        Intent intent = new Intent(PingAnHospitalListActivity.this, WebViewActivity.class);
                        // The web view's title is the name of the hospital that was tapped,
                        // captured in bean.
                        intent.putExtra("title", bean.getHospitalName());
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }
}
