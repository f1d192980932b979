/*
 * Binds doctors to item_doctor rows: avatar, name, optional title, optional hospital, specialty
 * text, score, registration count, a remaining-slot badge and price. The hospital line appears
 * only when the two-argument constructor was given true.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DoctorBean;

import java.util.List;

public class DoctorListAdapter extends BaseQuickAdapter<DoctorBean, BaseViewHolder> {

    /**
     * Stays false with the one-argument constructor, which hides the hospital line.
     */
    boolean isShowHospitalName;

    public DoctorListAdapter(List<DoctorBean> data) {
        super(R.layout.item_doctor, data);
    }

    public DoctorListAdapter(List<DoctorBean> data, boolean isShowHospitalName) {
        super(R.layout.item_doctor, data);
        this.isShowHospitalName = isShowHospitalName;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorBean item) {
        // The same head_doctor_list mipmap is passed for both fallback image arguments.
        GlideUtil.load(item.getImgUrl(), helper.getView(R.id.iv_head), R.mipmap.head_doctor_list, R.mipmap.head_doctor_list);
        helper.setText(R.id.tv_name, item.getDoctorName());
        if (TextUtils.isEmpty(item.getProfessionTitle())) {
            // setGone with false hides the title view and true shows it, so an empty or null title
            // takes up no space.
            helper.setGone(R.id.tv_job, false);
        } else {
            helper.setGone(R.id.tv_job, true);
            helper.setText(R.id.tv_job, item.getProfessionTitle());
        }

        TextView tvHospital = helper.getView(R.id.tv_hospital);
        if (isShowHospitalName) {
            tvHospital.setVisibility(View.VISIBLE);
            tvHospital.setText(item.getHospitalName());
        } else {
            tvHospital.setVisibility(View.GONE);
        }

        String des = item.getDescription();
        // An empty or null description shows the fixed no-information text after the "擅长：" label.
        helper.setText(R.id.tv_des, TextUtils.isEmpty(des) ? "擅长：暂无信息" : "擅长：" + des);

        // One decimal place in the default locale, so a score of 4.75 shows as "4.8".
        helper.setText(R.id.tv_point, String.format("%.1f", item.getDoctorScore()));
        helper.setText(R.id.tv_appointed_count, "挂号量：" + item.getRegisterNum());

        BGButton tvCount = helper.getView(R.id.tv_count);
        // Only a count of exactly zero shows the grey "无号" badge. Any other value, including a
        // negative one, shows "余" plus the count on a blue badge.
        if (item.getRemainingNum() == 0) {
            tvCount.setText("无号");
            tvCount.setTextColor(Color.parseColor("#999999"));
            tvCount.setNormalSolid(Color.parseColor("#f3f3f3"));
        } else {
            tvCount.setText("余" + item.getRemainingNum());
            tvCount.setTextColor(Color.parseColor("#FFFFFF"));
            tvCount.setNormalSolid(Color.parseColor("#5095FF"));
        }
        // Two decimal places, so an amount of 25 shows as "¥25.00".
        helper.setText(R.id.tv_price, "¥" + String.format("%.2f", item.getAmount()));
    }

}
