/*
 * Shows blood donation appointment records with site, time and blood type. One button's label,
 * style and clickability depend on the record's status id.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DonateBloodAppointRecordBean;

import java.util.List;

public class DonateBloodAppointRecordListAdapter extends BaseQuickAdapter<DonateBloodAppointRecordBean, BaseViewHolder> {

    public DonateBloodAppointRecordListAdapter(List<DonateBloodAppointRecordBean> data) {
        super(R.layout.item_donate_blood_appoint_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DonateBloodAppointRecordBean item) {
        helper.setText(R.id.tv_site, "站点:" + item.getPlaceName());
        helper.setText(R.id.tv_time, "时间:" + item.getAppDate());
        helper.setText(R.id.tv_type, item.getBloodType());
        BGButton button = helper.getView(R.id.btn_cancel);
        switch (item.getStatusId()) {
            // Status "4" shows a disabled, borderless, filled button labelled "预约审核中".
            case "4":
                button.setEnabled(false);
                button.setVisibility(View.VISIBLE);
                button.setText("预约审核中");
                button.setNormalStroke(0, 0);
                button.setNormalSolid(Color.parseColor("#f8f8fa"));
                button.setRadii(DensityUtil.dp2px(8));
                break;
            // Status "5" is the only case with an enabled button, styled with a 1-wide grey stroke
            // on white. It is also the only case that registers the button's child click, so the
            // host receives cancel taps only for these records.
            case "5":
                button.setEnabled(true);
                button.setVisibility(View.VISIBLE);
                button.setText("取消预约");
                button.setNormalStroke(1, Color.parseColor("#cccccc"));
                button.setNormalSolid(Color.parseColor("#ffffff"));
                button.setRadii(DensityUtil.dp2px(8));
                helper.addOnClickListener(R.id.btn_cancel);
                break;
            // Status "7" shows the same disabled style as "4", labelled "已取消".
            case "7":
                button.setEnabled(false);
                button.setVisibility(View.VISIBLE);
                button.setText("已取消");
                button.setNormalStroke(0, 0);
                button.setNormalSolid(Color.parseColor("#f8f8fa"));
                button.setRadii(DensityUtil.dp2px(8));
                break;
            // Any other status hides the button. Every branch sets visibility, so a recycled row
            // never keeps a button it should not show.
            default:
                button.setVisibility(View.GONE);
                break;
        }
    }
}
