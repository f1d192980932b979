/*
 * Sets up a sign-in points screen with a horizontal RecyclerView of seven local SignInBean items,
 * with no request and no presenter.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.SignInBean;
import com.evlanex.njhealthy.mvp.view.adapter.SignInAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPointActivity extends MyActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    SignInAdapter signInAdapter;
    @BindView(R.id.tv_count)
    TextView tvCount;
    List<SignInBean> signInBeanList=new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_point;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The sign-in row scrolls sideways, not down.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);
        signInAdapter=new SignInAdapter(signInBeanList,this);
        rv.setAdapter(signInAdapter);
    }

    @Override
    protected void initData() {
        // The seven items are built from indexes 0 to 6 only; nothing here comes from a server.
        for (int i = 0; i < 7; i++) {
            signInBeanList.add(new SignInBean(i));
        }
        signInAdapter.setNewData(signInBeanList);
    }

    @Override
    protected boolean isStatusBarEnabled() {
        return true;
    }
}
