/*
 * Binds project branch items into item_project_branch rows with a name, a per-visit price and a
 * check icon.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.ProjectBranchBean;

import java.util.ArrayList;

public class ProjectBranchListAdapter extends BaseQuickAdapter<ProjectBranchBean, BaseViewHolder> {
    public ProjectBranchListAdapter(ArrayList<ProjectBranchBean> list) {
        super(R.layout.item_project_branch, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProjectBranchBean item) {
        helper.setText(R.id.tv_name, item.getItemDetailName());
        // Two decimals then the per-visit unit, so 30 shows as "30.00元/次".
        helper.setText(R.id.tv_price, String.format("%.2f", item.getPrice()) + "元/次");
        // The icon follows the bean's check flag; a click handler must change the flag and refresh
        // the row.
        helper.setImageResource(R.id.iv_check, item.isCheck() ? R.mipmap.icon_selected : R.mipmap.icon_unselected);
    }
}
