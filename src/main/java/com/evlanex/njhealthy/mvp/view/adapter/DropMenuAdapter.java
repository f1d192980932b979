/*
 * Supplies a dropdown filter menu with its tab titles, a shared panel margin and one single-choice
 * list panel for each of tab positions 0 to 2: sort order, region and grade. Each panel is built
 * by createSingleListView from a key string and a list of texts. When an entry is tapped, its text
 * is looked up in the matching source list. The index, the key and the text are then passed to the
 * listener given at construction.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.adapter.SimpleTextAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.typeview.SingleListView;
import com.baiiu.filter.util.UIUtil;
import com.baiiu.filter.view.FilterCheckedTextView;
import com.evlanex.njhealthy.mvp.view.widget.dropdownmenuitemview.ScreenView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DropMenuAdapter implements MenuAdapter {
    /**
     * Used for dp-to-pixel conversion and as the context of every panel view this class builds.
     */
    private final Context mContext;
    /**
     * Its length fixes the tab count and it is indexed directly by position, so each requested
     * position must be below its length.
     */
    private String[] titles;


    private List<String> syntheticalList;
    private List<String> distanceList;
    /**
     * Kept by reference: the region panel shows this list and its click lookup reports indexes
     * into the same list.
     */
    private List<String> areaNameList;
    private OnFilterDoneListener onFilterDoneListener;


    /**
     * The sort list is built here with two fixed entries, so the sort panel's reported index is 0
     * or 1.
     */
    public DropMenuAdapter(Context mContext, String[] titles, List<String> areaNameList, OnFilterDoneListener onFilterDoneListener) {
        this.mContext = mContext;
        this.titles = titles;
        this.areaNameList = areaNameList;
        this.onFilterDoneListener = onFilterDoneListener;
        this.syntheticalList = new ArrayList<>();
        syntheticalList.add("综合排序");
        syntheticalList.add("挂号量最多");
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Every tab gets the same 140 dp margin, converted to pixels for this context.
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // Starts from the container's current child so positions other than 0 to 2 return it
        // unchanged, possibly null; the three known positions always get a newly built panel.
        View view = parentContainer.getChildAt(position);
        switch (position) {
            case 0:
                view = createSingleListView("synthetical", syntheticalList);
                break;
            case 1:
                view = createSingleListView("region", areaNameList);
                break;
            case 2:
                // Arrays.asList gives a fixed-size list view over mVals, so the panel and the
                // click lookup see the same entries in the same order.
                view = createSingleListView("grade",Arrays.asList(mVals));
                break;
        }

        return view;
    }


    private View createSingleListView(String positionTitle, List<String> list) {
        SimpleTextAdapter<String> adapter = new SimpleTextAdapter<String>(list, mContext) {
            @Override
            protected void initCheckedTextView(FilterCheckedTextView checkedTextView) {
                // 18 dp padding on the left, top and bottom of each entry, with no right padding.
                int dp = UIUtil.dp(mContext, 18);
                checkedTextView.setPadding(dp, dp, 0, dp);
            }

            @Override
            public String provideText(String string) {
                return string;
            }
        };


        SingleListView<String> typeView = new SingleListView<String>(mContext)
                .adapter(adapter)
                .onItemClick(new OnFilterItemClickListener<String>() {
                    @Override
                    public void onItemClick(String item) {

                        // The key picks which source list the tapped text is searched in, and it
                        // is also passed as the listener's second argument, so the listener can
                        // tell the panels apart by it.
                        switch (positionTitle) {
                            case "synthetical":
                                // The loop does not stop at the first match, so a text that
                                // appears twice in the list fires the listener once per matching
                                // index; for example, tapping the second sort entry reports (1,
                                // "synthetical", that text).
                                for (int i = 0; i < syntheticalList.size(); i++) {
                                    if (item.equals(syntheticalList.get(i))) {
                                        onFilterDoneListener.onFilterDone(i, positionTitle, item);
                                    }
                                }
                                break;
                            case "distance":
                                for (int j = 0; j < distanceList.size(); j++) {
                                    if (item.equals(distanceList.get(j))) {
                                        onFilterDoneListener.onFilterDone(j, positionTitle, item);
                                    }
                                }
                                break;
                            case "region":
                                for (int k = 0; k < areaNameList.size(); k++) {
                                    if (item.equals(areaNameList.get(k))) {
                                        onFilterDoneListener.onFilterDone(k, positionTitle, item);
                                    }
                                }
                                break;
                            case "grade":
                                for (int h = 0; h < mVals.length; h++) {
                                    if (item.equals(mVals[h])) {
                                        onFilterDoneListener.onFilterDone(h, positionTitle, item);
                                    }
                                }
                                break;
                        }

                    }
                });

        return typeView;
    }

    private View createScreenView() {
        ScreenView screenView = new ScreenView(mContext);
        screenView.setOnFilterDoneListener(new OnFilterDoneListener() {

            @Override
            public void onFilterDone(int position, String positionTitle, String urlValue) {
                onFilterDoneListener.onFilterDone(position, positionTitle, urlValue);
            }
        });
        screenView.build();

        return screenView;
    }
    /**
     * Grade labels shared by the grade panel and its click lookup; the index reported on a tap is
     * the position in this array, so reordering it changes the values the listener receives.
     */
    String mVals[] = {"全部等级","三级","二级","一级","其他"};
}
