/*
 * Shows the list of banks fetched from the server and returns the tapped one to the caller as an
 * activity result. initView sets the title and wires the RecyclerView to an adapter that holds the
 * same bankBeanList instance and gets the caller's "bank_name" extra. initData then requests the
 * list, and the success callback refills that shared list. A tap reads the bank at that position
 * and finishes with RESULT_OK and the extras bankName, imgUrl and bankCode.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.Bank;
import com.evlanex.njhealthy.mvp.view.adapter.ChooseBankAdapterNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行
 */
public class ChooseBankActivityNew extends MyActivity implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    ChooseBankAdapterNew chooseBankAdapter;
    /**
     * Shared by reference with the adapter and read by onItemClick; it is changed in place and
     * never replaced, so adapter positions index the same data.
     */
    List<Bank> bankBeanList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_title_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; the request is made directly in getData.
        return null;
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("选择银行");
        initRv();
    }

    @Override
    protected void initData() {
        getData();
    }

    private void initRv() {
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list handed over is still empty here; it is filled later by getData.
        chooseBankAdapter = new ChooseBankAdapterNew(bankBeanList, getIntent().getStringExtra("bank_name"));
        recyclerView.setAdapter(chooseBankAdapter);
        chooseBankAdapter.setOnItemClickListener(this);
    }


    private void getData() {
        Http.http.createApi(HttpApi.class)
                .getSupportBankList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<List<Bank>>() {
                    @Override
                    public void success(List<Bank> list) {
                        // Clearing before addAll keeps the object the adapter holds, and a
                        // repeated response replaces rather than appends: 3 banks then 5 gives 5.
                        bankBeanList.clear();
                        bankBeanList.addAll(list);
                        chooseBankAdapter.setNewData(bankBeanList);
                    }

                    @Override
                    public void fail(int code, String message) {
                        // On failure the list stays as it was (empty on first load) and only the
                        // server message is shown.
                        ToastUtils.show(message);
                    }
                }));
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes bankBeanList directly, which is valid because the adapter shows this
        // same list.
        Bank bankBean = bankBeanList.get(position);
        Intent intent = new Intent();
        intent.putExtra("bankName", bankBean.getBankName());
        intent.putExtra("imgUrl", bankBean.getImgUrl());
        intent.putExtra("bankCode", bankBean.getBankCode());
        // This is the only place a result is set; leaving by back without a tap gives the caller
        // Android's default canceled result.
        setResult(RESULT_OK, intent);
        finish();
    }
}
