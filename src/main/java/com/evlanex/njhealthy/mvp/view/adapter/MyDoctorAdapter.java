/*
 * Binds followed doctors to item_doctor rows showing photo, name, optional title, hospital and
 * department, speciality, score, registration count and remaining slots. The bottom block is
 * hidden, and a cancel-follow button is shown and registered for child clicks. Unfollowing is
 * therefore handled by the host's child click listener.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.DoctorBean;

import java.util.List;

public class MyDoctorAdapter extends BaseQuickAdapter<DoctorBean, BaseViewHolder> {


    public MyDoctorAdapter(List<DoctorBean> data) {
        super(R.layout.item_doctor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorBean item) {
        GlideUtil.load(item.getImgUrl(), helper.getView(R.id.iv_head)
                , R.mipmap.icon_doctor, R.mipmap.icon_doctor);
        helper.setText(R.id.tv_name, item.getDoctorName());
        TextView tvJob = helper.getView(R.id.tv_job);
        if (TextUtils.isEmpty(item.getProfessionTitle())) {
            tvJob.setVisibility(View.GONE);
        } else {
            tvJob.setVisibility(View.VISIBLE);
            tvJob.setText(item.getProfessionTitle());
        }
        // The department is appended after two spaces only when it is non-empty; otherwise only
        // the hospital name is shown.
        if (!TextUtils.isEmpty(item.getHospitalDepartmentName())) {
            helper.setText(R.id.tv_hospital, item.getHospitalName() + "  " + item.getHospitalDepartmentName());
        } else {
            helper.setText(R.id.tv_hospital, item.getHospitalName());
        }
        String description = item.getDescription();
        helper.setText(R.id.tv_des, TextUtils.isEmpty(description) ? "擅长：无" : "擅长：" + description);
        // Formatted to one decimal place in the default locale, so 4.75 becomes "4.8".
        helper.setText(R.id.tv_point, String.format("%.1f", item.getAverageScore()));
        helper.setText(R.id.tv_appointed_count, "挂号量：" + item.getRegisterNum());
        helper.setText(R.id.tv_count, "余" + item.getRemainingNum());
        // Zero remaining slots turns the count grey; any other value, including a negative one,
        // keeps it blue.
        helper.setBackgroundColor(R.id.tv_count, Color.parseColor(item.getRemainingNum() == 0 ? "#bfbfbf" : "#749FF4"));
        helper.setGone(R.id.rl_bottom,false);
        helper.setGone(R.id.tv_cancel_follow, true);
        helper.addOnClickListener(R.id.tv_cancel_follow);
    }
}
