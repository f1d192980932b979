/*
 * Shows hospital cards with name, phone, address, distance, picture and two rows of tags, and
 * shows at most four cards. Tags are split between two flow layouts: a combined level label and
 * one special tag go in the first, every other tag in the second. Phone and address taps are
 * reported as child clicks for the owner to handle, and tag taps are sent to the item click
 * listener as if the whole card were tapped.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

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

public class HomeHospitalListAdapter extends BaseQuickAdapter<HospitalBean, BaseViewHolder> {


    public HomeHospitalListAdapter(@Nullable List<HospitalBean> data) {
        super(R.layout.item_hospital,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalBean item) {
        // These registrations let the owner's child-click listener handle dialing and navigation
        // by view id.
        helper.addOnClickListener(R.id.tv_phone);
        helper.addOnClickListener(R.id.rl_address);
        //拨打号码
        if(TextUtils.isEmpty(item.getHospitalPrincipalPhone())){
            // With no number the phone view is hidden, so it cannot be tapped; otherwise it is
            // shown with the number.
            helper.setGone(R.id.tv_phone, false);
        }else{
            helper.setGone(R.id.tv_phone,true);
            helper.setText(R.id.tv_phone, item.getHospitalPrincipalPhone());
        }
        //医院名称
        helper.setText(R.id.tv_hospital_name,item.getHospitalName());
        // The address row is shown only when the address is non-empty; its text is set either way.
        helper.setGone(R.id.rl_address,!TextUtils.isEmpty(item.getAddress()));
        helper.setText(R.id.tv_address,item.getAddress());
        // DistanceUtil fills both the value view and the unit view from the raw distance.
        DistanceUtil.setDistance(item.getDistance(), helper.getView(R.id.tv_distance), helper.getView(R.id.tv_unit));
        // The default hospital image is both the placeholder and the error image.
        GlideUtil.load(item.getShowPicture(), helper.getView(R.id.iv_hospital), R.mipmap.defaut_hospital, R.mipmap.defaut_hospital);
        //等级
        List<String> list_1 = new ArrayList<>();
        List<String> list_2 = new ArrayList<>();
        // Level, grade and organization name are joined into one label, which is added only when
        // the joined text is not empty.
        String s = item.getLevel() + item.getGrade() + item.getOrganizeName();
        if (!TextUtils.isEmpty(s))
            list_1.add(s);
        for (String name : item.getTagNameList()) {
            // A tag equal to this literal goes to the first row, where it is drawn in red; every
            // other tag goes to the second row.
            if ("发热门诊".equals(name)) {
                list_1.add(name);
            } else {
                list_2.add(name);
            }
        }
        TagFlowLayout tagFlowLayout_1 = helper.getView(R.id.tagFlowLayout_1);
        // A row with no tags is hidden, and its adapter and tap listener are set only when it has
        // tags.
        tagFlowLayout_1.setVisibility(list_1.size() > 0 ? View.VISIBLE : View.GONE);
        if (list_1.size() > 0) {
            TagAdapter<String> listTagAdapter_1 = new TagAdapter<String>(list_1) {

                @Override
                public View getView(FlowLayout parent, int position, final String tag) {
                    TextView tv = null;
                    // Any text other than this literal, which here is the combined level label,
                    // uses the blue style.
                    if ("发热门诊".equals(tag)) {
                        tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv_red,
                                tagFlowLayout_1, false);
                    } else {
                        tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv_blue,
                                tagFlowLayout_1, false);
                    }
                    tv.setText(tag);
                    return tv;
                }
            };
            tagFlowLayout_1.setAdapter(listTagAdapter_1);
            tagFlowLayout_1.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // A tag tap acts like a card tap: the item click listener gets the ll_parent
                    // view and the card's layout position at tap time.
                    getOnItemClickListener().onItemClick(HomeHospitalListAdapter.this, helper.getView(R.id.ll_parent), helper.getLayoutPosition());
                    return false;
                }
            });
        }
        TagFlowLayout tagFlowLayout_2 = helper.getView(R.id.tagFlowLayout);
        tagFlowLayout_2.setVisibility(list_2.size() > 0 ? View.VISIBLE : View.GONE);
        if (list_2.size() > 0) {
            TagAdapter<String> listTagAdapter_2 = new TagAdapter<String>(list_2) {

                @Override
                public View getView(FlowLayout parent, int position, final String tag) {
                    // Every tag in the second row uses the same plain style.
                    TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.flowlayout_list_tv,
                            tagFlowLayout_2, false);
                    tv.setText(tag);
                    return tv;
                }
            };
            tagFlowLayout_2.setAdapter(listTagAdapter_2);
            tagFlowLayout_2.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    getOnItemClickListener().onItemClick(HomeHospitalListAdapter.this, helper.getView(R.id.ll_parent), helper.getLayoutPosition());
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With more than four hospitals only the first four are shown, so seven items give a count
        // of 4; with four or fewer the base count is used.
        if(mData.size()>4){
            return 4;
        }
        return super.getItemCount();
    }
}
