/*
 * Shows each TypeBean's name in an item_choose row and checks the box on the row whose name equals
 * the name given at construction.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.TypeBean;

import java.util.List;

public class ChooseTypeAdapter extends BaseQuickAdapter<TypeBean, BaseViewHolder> {

    MyActivity myActivity;
    String name;

    public ChooseTypeAdapter(MyActivity myActivity, String name, List<TypeBean> data) {
        super(R.layout.item_choose, data);
        this.myActivity = myActivity;
        this.name = name;
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeBean item) {
        helper.setText(R.id.tv_name, item.getName());
        CheckBox cb = helper.getView(R.id.cb);
        // With a null or empty name the box is not set, so a recycled row keeps its previous
        // checked state.
        if (!TextUtils.isEmpty(name))
            cb.setChecked(item.getName().equals(name));
    }

}
