/*
 * Binds HospitalBean items to the item_hospital row, taking the name from getHospitalName and the
 * phone from getHospitalPrincipalPhone. Both the phone and the address are registered for child
 * clicks. An optional tag string given at construction changes one thing: when it equals
 * "internetHospital", a "发热门诊" tag is shown as "互联网医院" instead. Otherwise tags are split as in the
 * item list, with the level text and "发热门诊" in the upper row and every other tag in the lower row.
 * Tag taps are passed on to the item click listener as taps on ll_parent.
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

public class HospitalListAdapter extends BaseQuickAdapter<HospitalBean, BaseViewHolder> {
    /**
     * Null when the one-argument constructor is used; it is read only while sorting tags in
     * convert.
     */
    private String mTag;

    /**
     * Leaves mTag null, so every "发热门诊" tag keeps its own text.
     */
    public HospitalListAdapter(List<HospitalBean> data) {
        super(R.layout.item_hospital, data);
    }
    public HospitalListAdapter(List<HospitalBean> data,String tag) {
        super(R.layout.item_hospital, data);
        this.mTag=tag;
    }

    @Override
    protected void convert(final BaseViewHolder helper, HospitalBean item) {
        // Both views report through the child click listener, so the host tells a phone tap from
        // an address tap by view id.
        helper.addOnClickListener(R.id.tv_phone);
        helper.addOnClickListener(R.id.rl_address);
        helper.setText(R.id.tv_hospital_name, item.getHospitalName());
        helper.setGone(R.id.rl_address, !TextUtils.isEmpty(item.getAddress()));
        helper.setText(R.id.tv_address, item.getAddress());
        // The phone view is visible only when the principal phone is non-empty, though its text is
        // set in either case.
        helper.setGone(R.id.tv_phone,!TextUtils.isEmpty(item.getHospitalPrincipalPhone()));
        helper.setText(R.id.tv_phone, item.getHospitalPrincipalPhone());
        // No visibility is set on the distance and unit views here; they go straight to
        // DistanceUtil with the distance.
        DistanceUtil.setDistance(item.getDistance(),helper.getView(R.id.tv_distance),helper.getView(R.id.tv_unit));
        GlideUtil.load(item.getShowPicture(), helper.getView(R.id.iv_hospital), R.mipmap.defaut_hospital, R.mipmap.defaut_hospital);
        List<String> mOneData = new ArrayList<>();
        List<String> mTwoData = new ArrayList<>();
        // Joined with no separators and kept only when non-empty.
        String level = item.getLevel() + item.getGrade() + item.getOrganizeName();
        if (!TextUtils.isEmpty(level)) {
            mOneData.add(level);
        }
        List<String> tagList = item.getTagNameList();
        for (String aTagList : tagList) {
            if ("发热门诊".equals(aTagList)) {
                // Only an exact "internetHospital" relabels the tag. For example, with that mTag,
                // tags ["发热门诊", "X"] give an upper row of [level, "互联网医院"] and a lower row of
                // ["X"].
                if(!TextUtils.isEmpty(mTag) && mTag.equals("internetHospital")){
                    mOneData.add("互联网医院");
                }else{
                    mOneData.add(aTagList);
                }
            } else {
                mTwoData.add(aTagList);
            }
        }
        final TagFlowLayout tagFlowLayout_1 = helper.getView(R.id.tagFlowLayout_1);
        // Set on every bind so that a row with no upper tags hides one left over from an earlier
        // hospital.
        tagFlowLayout_1.setVisibility(mOneData.size() > 0 ? View.VISIBLE : View.GONE);
        if (mOneData.size() > 0) {
            tagFlowLayout_1.setAdapter(new TagAdapter<String>(mOneData) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv;
                    // The relabelled "互联网医院" text no longer matches, so it gets the blue layout
                    // like the level text.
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
                    // The position is looked up at tap time, so it matches where the row sits now
                    // rather than where it was bound.
                    getOnItemClickListener().onItemClick(HospitalListAdapter.this, helper.getView(R.id.ll_parent), helper.getLayoutPosition());
                    return false;
                }
            });
        }

        // The lower tag row gets an adapter and click forwarding only when there is at least one
        // non-"发热门诊" tag; like the upper row, it is hidden otherwise.
        helper.setGone(R.id.tagFlowLayout, mTwoData.size() > 0);
        if (mTwoData.size() > 0) {
            // Looked up only when there are tags to show. When the list is empty the view is only
            // hidden and keeps whatever adapter it had.
            final TagFlowLayout flowLayout_1 = helper.getView(R.id.tagFlowLayout);
            flowLayout_1.setAdapter(new TagAdapter<String>(mTwoData) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflated without attaching, so that TagFlowLayout can add the view itself.
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv, flowLayout_1, false);
                    tv.setText(s);
                    return tv;
                }
            });
            //列表点击事件（解决recyclerview 和标签点击事件的冲突）
            flowLayout_1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    getOnItemClickListener().onItemClick(HospitalListAdapter.this,helper.getView(R.id.ll_parent),helper.getLayoutPosition());
                    return false;
                }
            });
        }
    }

}
