/*
 * Shows each pending appointment as labelled lines (time, hospital, department, doctor, address
 * and queue number), plus the number of people still waiting.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.WaitTreatmentBean;

import java.util.List;

public class WaitTreatmentAdapter extends BaseQuickAdapter<WaitTreatmentBean, BaseViewHolder> {

    public WaitTreatmentAdapter(List<WaitTreatmentBean> data) {
        super(R.layout.item_wait_treatment, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, WaitTreatmentBean item) {

        // Each field gets a fixed Chinese label, such as "预约时间：" (appointment time). A null field
        // shows as "null" after its label.
        helper.setText(R.id.tv_time,"预约时间："+item.getAppointAt());
        helper.setText(R.id.tv_hospital_name,"医院："+item.getHospitalName());
        helper.setText(R.id.tv_department_name,"科室："+item.getDepartmentName());
        helper.setText(R.id.tv_doctor_name,"医生："+item.getDoctorName());
        helper.setText(R.id.tv_address,"科室地址："+item.getAddress());
        helper.setText(R.id.tv_number,"排号序号："+item.getSourceNumber());
        // Concatenating with an empty string turns the wait count into text before it is set.
        helper.setText(R.id.tv_residue_count,""+item.getWaitNum());

    }
}
