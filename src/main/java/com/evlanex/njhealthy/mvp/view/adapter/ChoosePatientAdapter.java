/*
 * Binds patients to item_choose_patient rows, showing real name, relation and ID number. The box
 * is checked on the row whose real name matches the patient name passed in.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.PatientBean;

import java.util.List;

public class ChoosePatientAdapter extends BaseQuickAdapter<PatientBean, BaseViewHolder> {

    private String patientName;

    public ChoosePatientAdapter(List<PatientBean> data, String patientName) {
        super(R.layout.item_choose_patient, data);
        this.patientName = patientName;
    }

    @Override
    protected void convert(BaseViewHolder helper, PatientBean item) {
        helper.setText(R.id.tv_name, item.getRealName());
        helper.setText(R.id.tv_relation, item.getRelationName());
        // A needAdd value of exactly 1 draws the name in the hint color; any other value uses the
        // normal text color.
        helper.setTextColor(R.id.tv_name, item.getNeedAdd() == 1 ? mContext.getResources().getColor(R.color.hint_color) : mContext.getResources().getColor(R.color.text_color));
        helper.setText(R.id.tv_number, item.getIdNo());
        CheckBox cb = helper.getView(R.id.cb);
        // The comparison runs on patientName, so a patient whose real name is null simply stays
        // unchecked. A null or empty patientName leaves every box untouched.
        if (!TextUtils.isEmpty(patientName)) {
            cb.setChecked(patientName.equals(item.getRealName()));
        }
    }

}
