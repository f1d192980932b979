/*
 * Shows one card per entry and uses each Integer directly as the card's background color, so
 * entries must be color values, not color resource ids.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;

import java.util.List;

public class HomeInternetAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public HomeInternetAdapter( @Nullable List<Integer> data) {
        super(R.layout.item_internet, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        CardView cardView =  helper.getView(R.id.cardView);
        cardView.setCardBackgroundColor(item);
    }
}
