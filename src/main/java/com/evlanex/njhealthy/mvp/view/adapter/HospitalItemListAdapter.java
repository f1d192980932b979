/*
 * Binds each HospitalBean to an item_hospital row: name, address, phone, distance and picture come
 * straight from the bean, and its tags are split over two TagFlowLayout rows. The upper row holds
 * the level text plus any "发热门诊" tag, drawn red while the other upper entries are blue. The lower
 * row holds every other tag. Taps on a tag in either row are passed on to the item click listener
 * as a tap on the row's ll_parent view, so the host needs only that one listener.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalBean;
import com.evlanex.njhealthy.utils.DistanceUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HospitalItemListAdapter extends BaseQuickAdapter<HospitalBean, BaseViewHolder> {

    public HospitalItemListAdapter(List<HospitalBean> data) {
        super(R.layout.item_hospital, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, HospitalBean item) {
        helper.setText(R.id.tv_hospital_name, item.getName());
        // setGone takes a visibility flag, where true shows the view and false makes it GONE, so
        // the address block appears only when the address is non-empty.
        helper.setGone(R.id.rl_address, !TextUtils.isEmpty(item.getAddress()));
        helper.setText(R.id.tv_address, item.getAddress());
        // Registered as a child click, so a tap on the address reaches the adapter's child click
        // listener and not the item click listener.
        helper.addOnClickListener(R.id.rl_address);
        // A negative distance hides both the number and its unit; zero and above show them, and
        // DistanceUtil then fills in both views.
        helper.setGone(R.id.tv_distance, item.getDistance() >= 0);
        helper.setGone(R.id.tv_unit, item.getDistance() >= 0);
        // The phone text is written only when it is shown.
        if (TextUtils.isEmpty(item.getPhone())) {
            helper.setGone(R.id.tv_phone, false);
        } else {
            helper.setGone(R.id.tv_phone,true);
            helper.setText(R.id.tv_phone, item.getPhone());
        }
        DistanceUtil.setDistance(item.getDistance(),helper.getView(R.id.tv_distance),helper.getView(R.id.tv_unit));
        GlideUtil.load(item.getShowPicture(), helper.getView(R.id.iv_hospital), R.mipmap.defaut_hospital, R.mipmap.defaut_hospital);
        List<String> mOneData = new ArrayList<>();
        List<String> mTwoData = new ArrayList<>();
        // Level, grade and organisation name are joined with no separator into a single tag, for
        // example "A" + "B" + "" gives "AB". The tag is kept only when the joined text is
        // non-empty.
        String level = item.getLevel() + item.getGrade() + item.getOrganizeName();
        if (!TextUtils.isEmpty(level)) {
            mOneData.add(level);
        }
        List<String> tagList = item.getTagNameList();
        // Each tag goes to exactly one row. An exact match with "发热门诊" joins the upper row after
        // the level text, and any other tag goes to the lower row in list order.
        for (String aTagList : tagList) {
            if ("发热门诊".equals(aTagList)) {
                mOneData.add(aTagList);
            } else {
                mTwoData.add(aTagList);
            }
        }
        final TagFlowLayout tagFlowLayout_1 = helper.getView(R.id.tagFlowLayout_1);
        // Visibility is set on every bind because holders are recycled. The adapter and listener
        // are replaced only when there is something to show.
        tagFlowLayout_1.setVisibility(mOneData.size() > 0 ? View.VISIBLE : View.GONE);
        if (mOneData.size() > 0) {
            tagFlowLayout_1.setAdapter(new TagAdapter<String>(mOneData) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv;
                    if ("发热门诊".equals(s)) {
                        tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv_red, tagFlowLayout_1, false);
                    } else {
                        tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv_blue, tagFlowLayout_1, false);
                    }
                    tv.setText(s);
                    return tv;
                }
            });
            //列表点击事件（解决recyclerview 和标签点击事件的冲突）
            tagFlowLayout_1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The position is read from the holder at tap time, so it follows the row's
                    // current place in the list rather than its place at bind time.
                    getOnItemClickListener().onItemClick(HospitalItemListAdapter.this,helper.getView(R.id.ll_parent),helper.getLayoutPosition());
                    return false;
                }
            });
        }

        final TagFlowLayout flowLayout_1 = helper.getView(R.id.tagFlowLayout);
        flowLayout_1.setVisibility(mTwoData.size() > 0 ? View.VISIBLE : View.GONE);
        if (mTwoData.size() > 0) {
            flowLayout_1.setAdapter(new TagAdapter<String>(mTwoData) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflated with attachToRoot false, so TagFlowLayout adds the view itself
                    // while the parent still supplies its layout params.
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv, flowLayout_1, false);
                    tv.setText(s);
                    return tv;
                }
            });
            //列表点击事件（解决recyclerview 和标签点击事件的冲突）
            flowLayout_1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    getOnItemClickListener().onItemClick(HospitalItemListAdapter.this,helper.getView(R.id.ll_parent),helper.getLayoutPosition());
                return false;
            }
        });
        }
    }

}
