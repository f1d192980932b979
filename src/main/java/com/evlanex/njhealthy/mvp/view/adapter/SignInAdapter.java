/*
 * Shows a seven-day sign-in strip, capped at seven items. The first position is treated as the
 * current day: it gets white text, a signed marker and disabled backgrounds. Later positions show
 * their point reward in grey. The cell width is worked out once from the screen width in the
 * constructor.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.xw.util.ScreenUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.SignInBean;

import java.util.List;

public class SignInAdapter extends BaseQuickAdapter<SignInBean, BaseViewHolder> {

    /**
     * One LayoutParams instance, set in the constructor, is shared by all cells.
     */
    LinearLayout.LayoutParams params;

    public SignInAdapter(List<SignInBean> data, Activity activity) {
        super(R.layout.item_sign_in, data);

        // Seven cells share the screen width minus 70dp. On a 1080px screen at density 3 that is
        // (1080 − 210) / 7 = 124px each.
        int width = (ScreenUtil.getScreenWidth(activity)-DensityUtil.dp2px(70))/7;

        params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    protected void convert(BaseViewHolder helper, SignInBean item) {

        LinearLayout ll_item = helper.getView(R.id.ll_item);

        // The backgrounds of the two containers below are disabled only at position 0. This relies
        // on the layout's drawables having a disabled state that marks the current day.
        ll_item.setLayoutParams(params);

        ((LinearLayout)helper.getView(R.id.ll)).setEnabled(helper.getLayoutPosition()==0 ? false:true);
        ((RelativeLayout)helper.getView(R.id.rl)).setEnabled(helper.getLayoutPosition()==0 ? false:true);

        // The points text is always set, even at position 0, where it is hidden.
        helper.setText(R.id.tv_point,"+"+item.getPoint());
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_week = helper.getView(R.id.tv_week);
        TextView tv_point = helper.getView(R.id.tv_point);
        ImageView iv_signed = helper.getView(R.id.iv_signed);

        // Both branches set colour and visibility, so a recycled cell does not keep the highlight
        // from another position.
        if( helper.getLayoutPosition() == 0  ){

            tv_date.setTextColor(Color.WHITE);
            tv_week.setTextColor(Color.WHITE);
            tv_point.setVisibility(View.GONE);
            iv_signed.setVisibility(View.VISIBLE);

        }else {

            tv_date.setTextColor(Color.parseColor("#999999"));
            tv_week.setTextColor(Color.parseColor("#999999"));
            tv_point.setVisibility(View.VISIBLE);
            iv_signed.setVisibility(View.GONE);



        }

    }

    /**
     * The count is capped at seven: a list of 10 shows 7, a list of 4 shows 4, and a null list
     * shows none.
     */
    @Override
    public int getItemCount() {

        if( mData!=null ){

            if(mData.size()<7){

                return mData.size();
            }

            return 7;

        }

        return 0;
    }
}
