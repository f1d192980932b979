/*
 * Shows each hospital's name in an item_choose_object row and checks the box on the row whose
 * hospital name equals the name given at construction.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.SimpleHospitalBean;

import java.util.List;

public class ChooseObjectAdapter extends BaseQuickAdapter<SimpleHospitalBean, BaseViewHolder> {

    MyActivity myActivity;
    String name;

    public ChooseObjectAdapter(MyActivity myActivity, String name, List<SimpleHospitalBean> data) {
        super(R.layout.item_choose_object, data);
        this.myActivity = myActivity;
        this.name = name;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleHospitalBean item) {
        helper.setText(R.id.tv_name, item.getHospitalName());
        CheckBox cb = helper.getView(R.id.cb);
        // With a null or empty name the box is left alone, so a recycled row keeps whatever
        // checked state it had before; otherwise exactly the rows with an equal name are checked.
        if (!TextUtils.isEmpty(name))
            cb.setChecked(item.getHospitalName().equals(name));
    }

}
