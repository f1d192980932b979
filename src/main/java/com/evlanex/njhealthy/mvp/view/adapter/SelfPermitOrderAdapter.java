/*
 * Lists self-permit orders, showing the number, patient, hospital and order time. Each order's
 * state code is mapped to a label and a colour. Only an order awaiting payment shows the button,
 * labelled "付款" (pay), and registers it for child clicks. Taps on that button reach whatever
 * OnItemChildClickListener the owner sets on this adapter.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.SelfPermitOrderBean;

import java.util.List;

public class SelfPermitOrderAdapter extends BaseQuickAdapter<SelfPermitOrderBean, BaseViewHolder> {

    public SelfPermitOrderAdapter(List<SelfPermitOrderBean> data) {
        super(R.layout.item_self_permit_order, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, SelfPermitOrderBean item) {

        helper.setText(R.id.tv_number,item.getOrderNo());
        helper.setText(R.id.tv_patient_name,item.getPatientName());
        helper.setText(R.id.tv_hospital,item.getHospitalName());
        helper.setText(R.id.tv_time,item.getOrderAt());

        // The switch below works on the state string, so a null state throws. A code outside "1"
        // to "6" sets nothing, and the row keeps whatever label, colour and button visibility it
        // had when last bound.
        AppCompatTextView tv_state = helper.getView(R.id.tv_state);
        BGButton btn = helper.getView(R.id.btn);
//1.待审核 2.审核驳回 3.审核通过4.已取消 5.待付款6.已退费
        switch(item.getState()){

            // Every state except "5" hides the button, so a recycled row that was awaiting payment
            // does not keep its pay button.
            case "1":
                tv_state.setText("待审核");
                tv_state.setTextColor(Color.parseColor("#FF9F31"));
                btn.setVisibility(View.GONE);
                break;

            case "2":
                tv_state.setText("审核驳回");
                tv_state.setTextColor(Color.parseColor("#FF5050"));
                btn.setVisibility(View.GONE);
                break;

            case "3":
                tv_state.setText("审核通过");
                tv_state.setTextColor(Color.parseColor("#30c77b"));
                btn.setVisibility(View.GONE);
                break;

            case "4":
                tv_state.setText("已取消");
                tv_state.setTextColor(Color.parseColor("#cccccc"));
                btn.setVisibility(View.GONE);
                break;

            case "5":
                tv_state.setText("待付款");
                tv_state.setTextColor(Color.parseColor("#30c77b"));
                // The button's text is set here, not in the layout, and only this state makes it
                // visible.
                btn.setVisibility(View.VISIBLE);
                btn.setText("付款");
                // Only this state registers the button's click, so only awaiting-payment rows
                // report taps.
                helper.addOnClickListener(R.id.btn);
                break;

            case "6":
                tv_state.setText("已退费");
                tv_state.setTextColor(Color.parseColor("#cccccc"));
                btn.setVisibility(View.GONE);
                break;
        }

    }
}
