/*
 * Binds outpatient payment records into item_out_order_list rows: a date-time, optional patient
 * and hospital lines, the amount, and a colored payment status. The patient and hospital lines are
 * removed with GONE when their text is empty and shown again otherwise.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;

import java.util.List;

public class OutOrderListAdapter extends BaseQuickAdapter<OutpatientDetailBean, BaseViewHolder> {

    public OutOrderListAdapter(List<OutpatientDetailBean> list) {
        super(R.layout.item_out_order_list, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutpatientDetailBean item) {
        helper.setText(R.id.tv_order_num, item.getDateTime());
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_hospital = helper.getView(R.id.tv_hospital_name);
        // The else branches set VISIBLE again because a recycled row may have had the line hidden
        // for an earlier item.
        if (TextUtils.isEmpty(item.getPatientName())) {
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText("就诊人：" + item.getPatientName());
        }
        if (TextUtils.isEmpty(item.getHospitalName())) {
            tv_hospital.setVisibility(View.GONE);
        } else {
            tv_hospital.setVisibility(View.VISIBLE);
            tv_hospital.setText("医  院：" + item.getHospitalName());
        }
        // The amount is wrapped as "¥" + money + "元"; a money of 12.5 shows as "¥12.5元".
        helper.setText(R.id.tv_price, "¥" + item.getMoney() + "元");
        // Pending shows in orange, paid in green and refunded in red.
        switch (item.getPayStatus()) {
            case 1:
                //待支付
                helper.setText(R.id.tv_status, "待支付");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#FF9F31"));
                break;
            case 2:
                //已支付
                helper.setText(R.id.tv_status, "已支付");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#30C77B"));
                break;
            case 3:
                //已退款
                helper.setText(R.id.tv_status, "已退款");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#FF5050"));
                break;
        }

    }
}
