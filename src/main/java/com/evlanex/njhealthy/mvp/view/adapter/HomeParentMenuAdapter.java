/*
 * Builds the home page's grouped menus from parent menu beans. Only a group whose location is
 * "feature" gets a visible title and a four-column grid of its child menus. Every other group only
 * has its title hidden. A tap on a grid cell passes the tapped child menu to MenuUtil.onMenuClick,
 * which decides where to go.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.MenuBean;
import com.evlanex.njhealthy.http.response.ParentMenuBean;
import com.evlanex.njhealthy.utils.MenuUtil;

import java.util.List;

public class HomeParentMenuAdapter extends BaseQuickAdapter<ParentMenuBean, BaseViewHolder> {
    /**
     * Passed to MenuUtil so it can start the screen for a tapped menu.
     */
    MyActivity activity;

    public HomeParentMenuAdapter(MyActivity context, @Nullable List<ParentMenuBean> data) {
        super(R.layout.item_home_parent_menu, data);
        activity = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ParentMenuBean item) {
        MiddleBoldTextView tv_menu_name = helper.getView(R.id.tv_menu_name);
        String location = item.getLocation();
        // The literal is compared against the location, so a null location takes the else branch.
        if ("feature".equals(location)) {
            tv_menu_name.setVisibility(View.VISIBLE);
            tv_menu_name.setText("特色服务");
            final RecyclerView rv = helper.getView(R.id.rv);
            // A new layout manager and menu adapter are made on every bind of a feature group.
            rv.setLayoutManager(new GridLayoutManager(mContext, 4));
            final MenuAdapter menuAdapter = new MenuAdapter(R.layout.item_home_menu, mContext, item.getMenu());
            rv.setAdapter(menuAdapter);
            menuAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MenuUtil.onMenuClick(activity, (MenuBean) adapter.getData().get(position));

                }
            });
        } else {
            // Only the title is changed in this branch.
            tv_menu_name.setVisibility(View.GONE);
        }

    }

    /**
     * parentPosition is the outer row's position and childPosition the cell index within that
     * row's grid.
     */
    public interface OnMenuItemClick {
        void onMenuItemClick(int parentPosition, int childPosition);
    }
}
