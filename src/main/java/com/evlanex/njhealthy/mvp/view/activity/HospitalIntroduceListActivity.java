/*
 * Lists hospital introductions and opens the tapped hospital's page in a web view. initData asks
 * the presenter for hospitals, and setHospitals hands the result to the adapter. Item taps read
 * the URL and title from that same list, so each position matches the row that was tapped.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalIntroduce;
import com.evlanex.njhealthy.mvp.new_contact.HospitalIntroduceListContact;
import com.evlanex.njhealthy.mvp.new_presenter.HospitalIntroduceListPresenter;
import com.evlanex.njhealthy.mvp.view.adapter.HospitalIntroduceListAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CheckResult")
public class HospitalIntroduceListActivity extends MyActivity<HospitalIntroduceListPresenter> implements HospitalIntroduceListContact.View, BaseQuickAdapter.OnItemClickListener {

    List<HospitalIntroduce> mList = new ArrayList<>();

    HospitalIntroduceListAdapter hospitalIntroduceListAdapter;

    @BindView(R.id.rv)
    RecyclerView rv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hospital_introduce_list;
    }

    @Override
    protected HospitalIntroduceListPresenter initPresenter() {
        return new HospitalIntroduceListPresenter(this);
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(this));
        hospitalIntroduceListAdapter = new HospitalIntroduceListAdapter(mList);
        rv.setAdapter(hospitalIntroduceListAdapter);
        hospitalIntroduceListAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter.getHospitals();
    }

    @Override
    public void setHospitals(List<HospitalIntroduce> list) {
        // mList is replaced rather than filled, so onItemClick indexes exactly the list the
        // adapter is showing.
        mList = list;
        hospitalIntroduceListAdapter.setNewData(mList);
    }

    /**
     * Errors are ignored, and whatever list was shown stays on screen.
     */
    @Override
    public void showErrorMsg(String msg) {

    }

    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The hospital's URL and name become the web page and its title.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", mList.get(position).getHospitalUrl());
        intent.putExtra("title", mList.get(position).getHospitalName());
        startActivity(intent);
    }
}
