/*
 * Shows the saved addresses followed by one extra row for adding an address, all inflated from
 * item_address, and convert toggles between the two halves of that layout by view type. Address
 * rows show the name, the phone, the region and street joined into one string, and a default
 * toggle. They also register clicks on the default, delete and edit views, which the hosting
 * screen handles.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.AddressBean;

import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public static final int ADD = 11;
    public static final int ADDRESS = 12;

    public AddressListAdapter(List<AddressBean> data) {
        super(R.layout.item_address, data);
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return ADD;
        }
        return ADDRESS;
    }

    @Override
    public int getItemCount() {
        // The count is one more than the data size, the extra row being the add entry; with two
        // addresses the count is 3, positions 0 and 1 are addresses and position 2 is the add row.
        return mData.size() + 1;
    }

    private boolean isShowAddItem(int position) {
        // size equals mData.size() in both branches, so the add row is whichever position equals
        // the data size, which is always the last one.
        int size = mData.size() == 0 ? 0 : mData.size();
        return position == size;
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressBean item) {
        int itemViewType = holder.getItemViewType();
        switch (itemViewType){
            case ADD:
                holder.setVisible(R.id.ll_address,false);
                holder.setVisible(R.id.tv_add,true);
                break;
            case ADDRESS:
                holder.setVisible(R.id.ll_address,true);
                holder.setVisible(R.id.tv_add,false);

                holder.setText(R.id.tv_name, item.getUserName());
                holder.setText(R.id.tv_phone, item.getPhone());
                holder.setText(R.id.tv_detail_address, item.getProvince()
                        + item.getCity() + item.getArea() + item.getAddress());

                AppCompatTextView view = holder.getView(R.id.tv_is_default);
                if (item.isDefault() == 1) {
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_selected, 0, 0, 0);
                    view.setText("默认地址");
                    view.setTextColor(Color.parseColor("#5095FF"));
                } else {
                    view.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_unselected, 0, 0, 0);
                    view.setText("设为默认");
                    view.setTextColor(Color.parseColor("#666666"));
                }
                holder.addOnClickListener(R.id.tv_is_default);
                holder.addOnClickListener(R.id.tv_delete);
                holder.addOnClickListener(R.id.tv_edit);
                break;
        }

    }
}
