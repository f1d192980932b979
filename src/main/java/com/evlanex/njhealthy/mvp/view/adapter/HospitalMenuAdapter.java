/*
 * Shows menu groups, each as a heading over a four-column grid of that group's menus built with
 * MenuAdapter. The activity and hospital passed at construction are kept for the adapter's
 * lifetime. They are handed, together with the tapped MenuBean, to MenuUtil.onMenuClick, which
 * handles every tap in every grid.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.List;

public class HospitalMenuAdapter extends BaseQuickAdapter<ParentMenuBean, BaseViewHolder> {

    private MyActivity myActivity;
    private HospitalBean hospitalBean;

    public HospitalMenuAdapter(MyActivity myActivity, List<ParentMenuBean> data, HospitalBean hospitalBean) {
        super(R.layout.item_hospital_parent_menu, data);
        this.myActivity = myActivity;

        this.hospitalBean = hospitalBean;
    }

    @Override
    protected void convert(BaseViewHolder helper, ParentMenuBean item) {
        // Any location code other than outpatient, hospitalization or feature leaves the heading
        // as an empty string.
        String name = "";
        switch (item.getLocation()) {
            case "outpatient":
                name = "门诊服务";
                break;
            case "hospitalization":
                name = "住院服务";
                break;
            case "feature":
                name = "特色服务";
                break;
        }
        helper.setText(R.id.tv_menu_name, name);

        RecyclerView rv = helper.getView(R.id.rv);
        // A new layout manager and MenuAdapter are made on each bind, so a recycled holder never
        // shows another group's menus.
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        final MenuAdapter adapter = new MenuAdapter(R.layout.item_home_menu, mContext, item.getMenu());
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter here is the inner grid's, so position indexes that group's menu list
                // and not the outer list of groups.
                MenuBean menuBean = (MenuBean) adapter.getData().get(position);
                MenuUtil.onMenuClick(myActivity, menuBean, hospitalBean);
            }
        });
    }
}
