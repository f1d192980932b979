package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.OutpatientDetailBean;

import java.util.List;

/**
 * Binds one outpatient visit's detail records into item_cost rows showing department, doctor,
 * amount and a short colored payment state. OutpatientPaymentAdapter creates this adapter for the
 * nested list inside each date row.
 */
public class OutpatientItemListAdapter extends BaseQuickAdapter<OutpatientDetailBean, BaseViewHolder> {

    public OutpatientItemListAdapter(List<OutpatientDetailBean> list) {
        super(R.layout.item_cost, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutpatientDetailBean item) {
        helper.setText(R.id.tv_department_name, item.getDepartmentName());
        helper.setText(R.id.tv_doctor_name, item.getDoctorName());
        // The amount is formatted to two decimals, so 8 shows as "￥8.00".
        helper.setText(R.id.tv_price, "￥" + String.format("%.2f", item.getMoney()));
        //1=待付  2=  已付 3 = 已退
        setStatus(helper.getView(R.id.tv_state), item.getPayStatus());

    }

    /**
     * Sets the label's text and color from the pay status code; a code outside 1–3 changes
     * nothing, so the label keeps what it last showed.
     */
    private void setStatus(TextView textView, int status) {
        switch (status) {
            case 1:
                //待支付
                textView.setText("待付");
                textView.setTextColor(Color.parseColor("#FF9F31"));
                break;
            case 2:
                //已支付
                textView.setText("已付");
                textView.setTextColor(Color.parseColor("#30C77B"));
                break;
            case 3:
                //已退款
                textView.setText("已退");
                textView.setTextColor(Color.parseColor("#666666"));
                break;
        }
    }
}
