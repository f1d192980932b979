/*
 * Lists bank cards followed by an add row that appears only while fewer than maxCard cards are
 * held; both row kinds use item_bank_card, and convert switches its card and add views by view
 * type. Card rows show the bank name, a masked number and the card type. They load the bank logo
 * with Glide and tint the card with the logo's dominant palette color once the image is decoded.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import androidx.cardview.widget.CardView;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.florent37.glidepalette.BitmapPalette;
import com.github.florent37.glidepalette.GlidePalette;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.BankCardBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BankCardListAdapter extends BaseQuickAdapter<BankCardBean, BaseViewHolder> {

    public static final int ADD = 11;
    public static final int BANK = 12;
    /**
     * It is public and mutable, and getItemCount reads it each time it is called.
     */
    public int maxCard = 3;//默认

    public BankCardListAdapter(List<BankCardBean> data) {
        super(R.layout.item_bank_card, data);
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return ADD;
        }
        return BANK;
    }

    @Override
    public int getItemCount() {
        // With maxCard 3, two cards give a count of 3 with the add row at position 2; three cards
        // give a count of 3 and no add row, since position 3 never exists.
        if (mData.size() < maxCard) {
            return mData.size() + 1;
        } else {
            return mData.size();
        }
    }

    private boolean isShowAddItem(int position) {
        int size = mData.size() == 0 ? 0 : mData.size();
        return position == size;
    }

    @Override
    protected void convert(BaseViewHolder helper, BankCardBean item) {

        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case ADD:
                helper.setVisible(R.id.cv, false);
                helper.setVisible(R.id.tv_add, true);
                helper.setBackgroundRes(R.id.rl, R.drawable.shape_add_bg);
                break;
            case BANK:
                helper.setVisible(R.id.cv, true);
                helper.setVisible(R.id.tv_add, false);
                helper.setText(R.id.tv_bank_name, item.getBankName());
                // All '*' characters are removed from the stored number and the rest follows three
                // fixed masked groups, e.g. "****1234" shows as the groups then "1234".
                helper.setText(R.id.tv_bank_card_num, "****      ****      ****      " + item.getBankCardNum().replaceAll("\\*", ""));
                // Only the exact string "1" selects the savings label; any other value shows the
                // credit label.
                if (item.getCardType().equals("1")) {
                    helper.setText(R.id.tv_type, "储蓄卡");
                } else {
                    helper.setText(R.id.tv_type, "信用卡");
                }
                CircleImageView circleImageView = helper.getView(R.id.iv_bank_head);
                Glide.with(mContext).load(item.getImgUrl())
                        .listener(GlidePalette.with(item.getImgUrl())
                                .use(0)
                                .intoCallBack(new BitmapPalette.CallBack() {
                                    @Override
                                    public void onPaletteLoaded(Palette palette) {
                                        Palette.Swatch dominant =
                                                palette.getDominantSwatch();
                                        // With no dominant swatch, the card background is left as
                                        // it was.
                                        if (dominant != null) {
                                            CardView cardView = helper.getView(R.id.cv);
                                            cardView.setCardBackgroundColor(dominant.getRgb());
                                        }
                                    }
                                })).into(circleImageView);
                break;
        }
    }
}
