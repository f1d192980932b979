/*
 * Displays a fixed list of floors handed in at construction and, on tap, opens a full-size view of
 * that floor's image. Nothing is fetched: initData is empty and both refresh gestures are switched
 * off, so the rows are exactly the list given to newInstance.
 */
package com.evlanex.njhealthy.mvp.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyFragment;
import com.evlanex.njhealthy.http.response.FloorBean;
import com.evlanex.njhealthy.mvp.view.activity.BigImageActivity;
import com.evlanex.njhealthy.mvp.view.adapter.ChooseFloorAdapter;

import java.util.List;

public class FloorFragment extends MyFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * The recycler id comes from the com.xw R class, while the layout and refresh ids come from
     * the app's own R.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.evlanex.njhealthy.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    List<FloorBean> floorList;
    ChooseFloorAdapter chooseFloorAdapter;

    public static FloorFragment newInstance( List<FloorBean> floorList) {
        FloorFragment floorFragment = new FloorFragment();
        // The list is stored straight into the field rather than the fragment's arguments, and the
        // adapter and onItemClick both read it.
        floorFragment.floorList = floorList;
        return floorFragment;
    }

    @Override
    protected int getLayoutId() {
        return com.evlanex.njhealthy.R.layout.layout_list;
    }

    @Override
    protected void initView() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
        chooseFloorAdapter = new ChooseFloorAdapter(floorList);
        recyclerView.setAdapter(chooseFloorAdapter);
        chooseFloorAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        FloorBean floorBean = floorList.get(position);
        // A floor without an image URL only shows a toast and opens nothing.
        if (TextUtils.isEmpty(floorBean.getImg())){
            toast("楼层信息图为空");
            return;
        }
        Intent intent = new Intent(getAttachActivity(), BigImageActivity.class);
        // The caption joins building name and floor with a slash, so building A and floor 3 give
        // A/3.
        intent.putExtra("info",floorBean.getBuildName()+"/"+floorBean.getFloor());
        intent.putExtra("imgUrl",floorBean.getImg());
        startActivity(intent);
    }
}
