/*
 * Drives a left-hand list of body parts in item_left_department in which the row at checkPosition
 * is drawn as selected, with a visible indicator, a white background and bold selected-color text,
 * while the others get a grey background and plain text.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.BodyAndSymptom;

import java.util.List;

public class BodyListAdapter extends BaseQuickAdapter<BodyAndSymptom, BaseViewHolder> {
    /**
     * It starts at 0, so the first row is highlighted before any selection, and it is compared
     * with the layout position.
     */
    public int checkPosition = 0;

    public BodyListAdapter(List<BodyAndSymptom> data) {
        super(R.layout.item_left_department, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BodyAndSymptom item) {
        View view = helper.getView(R.id.view);
        TextView name = helper.getView(R.id.name);
        name.setText(item.getPatientPart());
        if (helper.getLayoutPosition() == checkPosition) {
            view.setVisibility(View.VISIBLE);
            helper.setBackgroundColor(R.id.rl, Color.WHITE);
            name.setTextColor(mContext.getResources().getColor(R.color.selected_color));
            name.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            view.setVisibility(View.INVISIBLE);
            helper.setBackgroundColor(R.id.rl, Color.parseColor("#f8f8fa"));
            name.setTextColor(Color.parseColor("#666666"));
            name.setTypeface(Typeface.DEFAULT);
        }
    }

    public void setCheckPosition(int position) {
        checkPosition = position;
        // Every row is rebound, so the previous highlight is cleared as the new one is drawn.
        notifyDataSetChanged();
    }
}
