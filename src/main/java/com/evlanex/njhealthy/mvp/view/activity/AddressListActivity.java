/*
 * Shows the user's saved addresses in a pull-to-refresh list and lets them add, edit, delete or
 * mark one as default. getData fetches the list through HttpApi and pushes it into the adapter. It
 * runs on every onResume and on each pull-to-refresh, so returning from EditAddressActivity shows
 * fresh data. update and delete each send one request built from a map and, on success, call
 * getData again rather than changing the list locally. addressBeanList is shared by the fetch
 * callback, which replaces or clears it, and by onItemChildClick, which indexes into it by adapter
 * position.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.AddressBean;
import com.evlanex.njhealthy.mvp.model.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.adapter.AddressListAdapter;
import com.evlanex.njhealthy.utils.EmptyViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListActivity extends MyActivity implements OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(com.xw.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.ll)
    LinearLayout mll;
    AddressListAdapter addressListAdapter;
    /**
     * Backing list for the adapter. getData may swap it for the server's list object, so read this
     * field each time rather than keeping an earlier reference.
     */
    List<AddressBean> addressBeanList=new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_title_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        mll.setBackgroundColor(Color.parseColor("#f8f8fa"));
        mTitleBar.setTitle("地址管理");
        mTitleBar.setBackgroundColor(Color.TRANSPARENT);
        // The right icon pairs with onRightClick, which opens EditAddressActivity with no extras
        // to create a new address.
        mTitleBar.setRightIcon(R.mipmap.icon_black_add);

        mRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addressListAdapter=new AddressListAdapter(addressBeanList);
        recyclerView.setAdapter(addressListAdapter);
        addressListAdapter.setOnItemChildClickListener(this);
        addressListAdapter.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in initData means the list is fetched again after any screen on
        // top, such as EditAddressActivity, is closed.
        getData();
    }

    @Override
    public void onRightClick(View v) {
        startActivity(EditAddressActivity.class);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AddressBean addressBean=addressBeanList.get(position);
        switch (view.getId()){
            case R.id.tv_edit://编辑
                // Edit passes the existing bean as a Parcelable under "addressBean". The add paths
                // start the same activity without it.
                Intent intent=new Intent(this,EditAddressActivity.class);
                Bundle bundle=new Bundle();
                bundle.putParcelable("addressBean",addressBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_is_default:
                // Marks the tapped address as default on the server. The list is reloaded only
                // after success.
                update(addressBean.getId());
                break;
            case R.id.tv_delete:
                delete(addressBean.getId());
                break;
        }
    }

    private void getData(){
        Http.http.createApi(HttpApi.class)
                .getAddressList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this,new RequestCallBack<List<AddressBean>>(){

                    @Override
                    public void success(List<AddressBean> addressBeans) {
                        // A null or empty response clears the current list and installs the
                        // "暂无地址信息" empty view. A non-empty one replaces the field with the
                        // returned list object.
                        if(addressBeans!=null&&addressBeans.size()!=0){
                            addressBeanList=addressBeans;
                        }else{
                            addressBeanList.clear();
                            addressListAdapter.setEmptyView(EmptyViewUtil.getEmptyView(getLayoutInflater(),"暂无地址信息",-1));
                        }
                        addressListAdapter.setNewData(addressBeanList);
                        // finishRefresh runs on both success and failure, so the pull-to-refresh
                        // indicator stops whether or not the request works.
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                        mRefreshLayout.finishRefresh();
                    }
                }));
    }

    /**
     * The body holds only id and isDefault=1. For example, id 5 sends {id: 5, isDefault: 1}
     * through mapToRequestBody.
     */
    private void update(int id){
        Map<String ,Object> map=new HashMap<>();
        map.put("id",id);
        map.put("isDefault",1);
        Http.http.createApi(HttpApi.class)
                .updateAddress(RequestBodyUtil.INSTANCE.mapToRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this,new RequestCallBack<String>(){

                    @Override
                    public void success(String s) {
                        // Fetching again takes every row's default flag from the server after the
                        // change.
                        getData();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // On failure only a toast is shown, and the list is left as it was.
                        toast(msg);
                    }
                }));
    }

    /**
     * Sends only the id. The row stays on screen until the reload after a successful response
     * drops it.
     */
    private void delete(int id){
        Map<String ,Object> map=new HashMap<>();
        map.put("id",id);
        Http.http.createApi(HttpApi.class)
                .deleteAddress(RequestBodyUtil.INSTANCE.mapToRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this,new RequestCallBack<String>(){

                    @Override
                    public void success(String s) {
                        getData();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        toast(msg);
                    }
                }));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // view type 11 is the add-address item
        if(addressListAdapter.getItemViewType(position)==AddressListAdapter.ADD){
            // Opens the editor with no bean, the same as the title bar's right icon.
            startActivity(EditAddressActivity.class);
        }
    }
}
