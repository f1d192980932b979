/*
 * Inflates the shared list layout and binds its RecyclerView and SmartRefreshLayout. It has no
 * presenter and does no view or data setup of its own. The factory records a type value in the
 * fragment's arguments.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyFragment;

/**
 * Describe: 自主开单
 */
public class SelfPermitOrderFragment extends MyFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_list;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returning null means this fragment makes no presenter calls.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    /**
     * The type is stored in the arguments Bundle under the key "type", so it survives fragment
     * re-creation and can be read back with getArguments.
     */
    public static SelfPermitOrderFragment newInstance(int type) {
        SelfPermitOrderFragment fragment = new SelfPermitOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }
}
