/*
 * Binds hospitalization orders to list rows: the order time, then patient, hospital, department
 * and bed lines, the prepaid sum and a coloured status. Each of those four lines appears only when
 * its value is non-empty. Every such line has both its visibility and its text set on each bind,
 * so a recycled row cannot keep a visible line from an earlier order.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalizationOrderBean;

import java.util.List;

public class HospitalizationOrderListAdapter extends BaseQuickAdapter<HospitalizationOrderBean, BaseViewHolder> {
    public HospitalizationOrderListAdapter(List<HospitalizationOrderBean> data) {
        super(R.layout.item_hospitalization_order_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalizationOrderBean item) {
        helper.setText(R.id.tv_order_num, item.getDateTime());
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_hospital_name = helper.getView(R.id.tv_hospital_name);
        TextView tv_department = helper.getView(R.id.tv_department);
        TextView tv_bed_num = helper.getView(R.id.tv_bed_num);
        // TextUtils.isEmpty treats null and "" alike and hides the line. Any other value is shown
        // after a fixed label, so a patient name "X" becomes "就诊人：X".
        if (TextUtils.isEmpty(item.getPatientName())) {
            tv_name.setVisibility(View.GONE);
        } else {
            tv_name.setVisibility(View.VISIBLE);
            tv_name.setText("就诊人：" + item.getPatientName());
        }
        if (TextUtils.isEmpty(item.getHospitalName())) {
            tv_hospital_name.setVisibility(View.GONE);
        } else {
            tv_hospital_name.setVisibility(View.VISIBLE);
            tv_hospital_name.setText("医  院：" + item.getHospitalName());
        }
        if (TextUtils.isEmpty(item.getDepartment())) {
            tv_department.setVisibility(View.GONE);
        } else {
            tv_department.setVisibility(View.VISIBLE);
            tv_department.setText("科  室：" + item.getDepartment());
        }
        if (TextUtils.isEmpty(item.getInpatientBed())) {
            tv_bed_num.setVisibility(View.GONE);
        } else {
            tv_bed_num.setVisibility(View.VISIBLE);
            tv_bed_num.setText("床  号：" + item.getInpatientBed());
        }
        // The sum is concatenated as returned, between ¥ and 元, with no number formatting.
        helper.setText(R.id.tv_price, "¥" + item.getPrepaySum() + "元");
        // Status 1 is shown in orange and status 2 in green. Any other status writes nothing, so
        // the text and colour stay as the holder last had them.
        switch (item.getOrderStatus()) {
            case 1:
                helper.setText(R.id.tv_status, "待支付");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#FF9F31"));
                break;
            case 2:
                helper.setText(R.id.tv_status, "已支付");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#30C77B"));
                break;
        }
    }
}
