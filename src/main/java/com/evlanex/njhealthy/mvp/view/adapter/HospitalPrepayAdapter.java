/*
 * Lists prepayment records as rows of date, amount with a ￥ sign and a payment-way badge, with a
 * divider under every row except the last.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.HospitalPrepayBean;

import java.util.List;

public class HospitalPrepayAdapter extends BaseQuickAdapter<HospitalPrepayBean.HospitalPrepayItem, BaseViewHolder> {

    public HospitalPrepayAdapter(List<HospitalPrepayBean.HospitalPrepayItem> data) {
        super(R.layout.item_hospital_pay_cost, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HospitalPrepayBean.HospitalPrepayItem item) {
        helper.setText(R.id.time,item.getDateTime());
        helper.setText(R.id.itemPrice,"￥"+item.getPrepayMoney());
        setStatus(helper.getView(R.id.orderStatus), item.getPrepayWay());
        // The divider shows at every position except mData.size() - 1. With three items, rows 0
        // and 1 show it and row 2 hides it.
        helper.setGone(R.id.line,helper.getLayoutPosition()!=mData.size()-1);
    }

    private void setStatus(TextView textView, String prepayWay) {
        // Codes "1", "2" and "3" map to window, online and other paid, and any other code sets no
        // text. The colour and background below are applied in every case.
        switch (prepayWay) {
            case "1":
                textView.setText("窗口已付");
                break;
            case "2":
                textView.setText("线上已付");
                break;
            case "3":
                textView.setText("其他已付");
                break;
            default:
                break;
        }
        textView.setTextColor(mContext.getResources().getColor(R.color.status));
        textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle_blue));
    }
}
