/*
 * Lists hospitals for an introduction page; each row shows a logo loaded through GlideUtil and the
 * hospital name.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalIntroduce;

import java.util.List;

public class HospitalIntroduceListAdapter extends BaseQuickAdapter<HospitalIntroduce, BaseViewHolder> {


    public HospitalIntroduceListAdapter(@Nullable List<HospitalIntroduce> data) {
        super(R.layout.item_hospital_introduce, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalIntroduce item) {
        // The logo is loaded with no placeholder or error image, unlike the hospital cards on the
        // home list.
        GlideUtil.load(item.getLogo(), helper.getView(R.id.iv));
        helper.setText(R.id.tv,item.getHospitalName());
    }

}
