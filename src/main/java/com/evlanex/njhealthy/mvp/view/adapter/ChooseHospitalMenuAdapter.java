/*
 * Builds the two drop-down panels of a hospital filter menu: tab 0 is a two-column region/town
 * picker and tab 1 is a ScreenView. The menu reads the tab count and titles from the titles array
 * and asks getView for each panel. Picks from either panel go to the single OnFilterDoneListener
 * given to the constructor. The region list must be non-empty, because the town column starts out
 * filled with the first region's towns.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.typeview.DoubleListView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.http.response.RegionBean;
import com.evlanex.njhealthy.http.response.TownBean;
import com.evlanex.njhealthy.mvp.view.widget.dropdownmenuitemview.ScreenView;

import java.util.List;

public class ChooseHospitalMenuAdapter implements MenuAdapter {
    private List<RegionBean> regionList;
    private String[] titles;
    private final Context mContext;
    /**
     * Assigned only when the tab 0 panel is built, so it stays null until getView has been called
     * with position 0; the region click handler reads it to move the check mark.
     */
    public SimpleTextAdapter<RegionBean> leftAdapter;
    private OnFilterDoneListener onFilterDoneListener;

    public ChooseHospitalMenuAdapter(Context context, String[] titles, List<RegionBean> regionList, OnFilterDoneListener onFilterDoneListener) {
        this.mContext = context;
        this.titles = titles;
        this.regionList = regionList;
        this.onFilterDoneListener = onFilterDoneListener;
    }

    @Override
    public int getMenuCount() {
        // One tab per title, so the titles array decides how many panels the menu asks for.
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        //在点击时,弹出多菜单视图,则需要底部有间距
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Starts as the container's current child at that position, and that child is what comes
        // back for any position other than 0 or 1; tabs 0 and 1 get a newly built view on every
        // call.
        View view = parentContainer.getChildAt(position);

        switch (position) {
            case 0:
                view = createDoubleListView();
                break;
            case 1:
                view = createScreenView();
                break;
        }

        return view;
    }

    private View createDoubleListView() {
        final DoubleListView<RegionBean, TownBean> doubleListView = new DoubleListView<RegionBean, TownBean>(mContext);


        // The left column lists region names; each row is padded 16dp on the left, top and bottom,
        // with no right padding.
        doubleListView.leftAdapter(leftAdapter = new SimpleTextAdapter<RegionBean>(regionList, mContext, true) {
            @Override
            public String provideText(RegionBean regionBean) {
                return regionBean.getRegionName();
            }

            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                int dp16 = UIUtil.dp(mContext, 16);
                checkedTextView.setPadding(dp16, dp16, 0, dp16);
            }
        });

        //设置地址
        final SimpleAdapter rightAdapter   = new SimpleAdapter<TownBean>( regionList.get(0).getTownList(),mContext) {
            @Override
            public String provideText(TownBean townBean) {
                return townBean.getTownName();
            }
        };

        // The right column is seeded with the first region's towns, which matches region 0 being
        // checked by default further down.
        doubleListView.rightAdapter(rightAdapter);

        //左边适配器 监听
        doubleListView.onLeftItemClickListener(new DoubleListView.OnLeftItemClickListener<RegionBean, TownBean>() {
            @Override
            public List<TownBean> provideRightList(RegionBean item, int position) {
                // Choosing a region checks that row and clears the town check with -1, so no town
                // from the previous region stays marked; the returned list becomes the right
                // column's contents.
                leftAdapter.setCheckPosition(position);
                rightAdapter.setCheckPosition(-1);
                return item.getTownList();
            }
        });

        //右边适配器，监听
        doubleListView.onRightItemClickListener(new DoubleListView.OnRightItemClickListener<RegionBean,TownBean>() {
            @Override
            public void onRightItemClick(RegionBean item, TownBean item2) {
                // Finds the clicked town's index in its region by comparing town codes, checks
                // that row, and reports the index with the key "region" and the town name; it
                // stops at the first match, and if nothing matches no filter is reported.
                for (int i = 0; i < item.getTownList().size(); i++) {
                    if (item2.getTownCode()==item.getTownList().get(i).getTownCode()){
                        rightAdapter.setCheckPosition(i);
                        onFilterDoneListener.onFilterDone( i,"region",item2.getTownName());
                        break;
                    }
                }
            }
        });

        // The left list takes 2/5 of the screen width and the right list takes 3/5 (set below), so
        // together they fill the width; on a 1080 px screen that is 432 px and 648 px.
        ListView lv = doubleListView.getLeftListView();
        lv.setBackgroundColor(Color.parseColor("#f8f8fa"));
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext)*2/5, ViewGroup.LayoutParams.MATCH_PARENT);
        lv.setLayoutParams(layoutParams);

        //create default selected
        leftAdapter.setCheckPosition(0);
        ViewGroup.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext)*3/5, ViewGroup.LayoutParams.MATCH_PARENT);
        doubleListView.getRightListView().setLayoutParams(layoutParams2);

        return doubleListView;
    }

    private View createScreenView() {
        // Results from the screening panel are passed to the adapter's listener unchanged; build
        // is called after the listener has been attached.
        ScreenView screenview = new ScreenView(mContext);
        screenview.setOnFilterDoneListener(new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {
                onFilterDoneListener.onFilterDone( position,positionTitle,urlValue);
            }
        });
        screenview.build();
        return screenview;
    }


}
