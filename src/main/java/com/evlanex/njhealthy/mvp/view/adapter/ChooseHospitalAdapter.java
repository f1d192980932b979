/*
 * Lists hospital names for selection; the screenType given at construction decides whether rows
 * carry a checkbox, and name marks which hospital is checked.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;

public class ChooseHospitalAdapter extends BaseQuickAdapter<SimpleHospitalBean, com.chad.library.adapter.base.BaseViewHolder> {
    MyActivity myActivity;
    String name;
    String screenType;

    public ChooseHospitalAdapter(MyActivity myActivity, String name, String screenType, List<SimpleHospitalBean> data) {
        super(R.layout.item_choose, data);
        this.myActivity = myActivity;
        this.name = name;
        this.screenType = screenType;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleHospitalBean item) {
        helper.setText(R.id.tv_name, item.getHospitalName());
        CheckBox cb = helper.getView(R.id.cb);
        // For the "hospital_navigation" screen the checkbox is hidden; the isEmpty test keeps a
        // null screenType from reaching equals.
        if (!TextUtils.isEmpty(screenType) && screenType.equals("hospital_navigation")) {//医院导航界面 选择医院

            cb.setVisibility(View.GONE);
        } else {
            cb.setVisibility(View.VISIBLE);
            // With an empty or null name, the checked state is not set here, so a reused row keeps
            // whatever state it had.
            if (!TextUtils.isEmpty(name)) {
                cb.setChecked(item.getHospitalName().equals(name));
            }
        }
    }
}
