/*
 * Binds patients into item_choose_patient rows with name, ID number and relation, hiding the
 * checkbox. ID numbers of types "01" and "02" are shown with their middle masked.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.PatientBean;

import java.util.List;

public class PatientListAdapter extends BaseQuickAdapter<PatientBean, BaseViewHolder> {


    public PatientListAdapter(List<PatientBean> list) {
        super(R.layout.item_choose_patient, list);

    }

    @Override
    protected void convert(BaseViewHolder helper, PatientBean item) {
        // setGone with false keeps the checkbox shown.
        helper.setGone(R.id.cb, false);
        helper.setText(R.id.tv_name, item.getRealName());
        String idNo;
        // ID types 01 and 02 are masked in the middle
        switch (item.getIdType()) {
            case "01":
            case "02":
                // The number must have at least 14 characters or substring throws; an 18-character
                // number keeps its first 6 and last 4 characters with 8 stars between, again 18
                // characters.
                idNo = item.getIdNo().substring(0, 6)
                        + "********"
                        + item.getIdNo().substring(14);
                break;
            default:
                idNo = item.getIdNo();
                break;
        }
        helper.setText(R.id.tv_number, idNo);
        helper.setText(R.id.tv_relation, item.getRelationName());
    }
}
