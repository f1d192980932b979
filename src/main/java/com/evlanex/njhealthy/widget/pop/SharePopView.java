/*
 * Offers four share targets in a bottom popup and reports the chosen one to the caller as an
 * index. onCreate binds the four views and registers the popup itself as their click listener.
 * onClick maps the clicked view's id to an index and passes it to the callback, then dismisses the
 * popup.
 */
package com.evlanex.njhealthy.widget.pop;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.evlanex.njhealthy.R;

public class SharePopView extends BottomPopupView implements View.OnClickListener {
    public SharePopView(@NonNull Context context, OnClickListener onClickListener) {
        super(context);
        this.context=context;
        this.onClickListener=onClickListener;
    }

    private Context context;
    TextView tvWX;
    TextView tvFriend;
    TextView tvQQ;
    TextView tvQQZone;
    private OnClickListener onClickListener;

    @Override
    protected int getMaxHeight() {
        // Same 85% cap as the other popups: a 2000 px window allows at most 1700 px.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvWX = findViewById(R.id.tv_wx);
        tvFriend = findViewById(R.id.tv_friend);
        tvQQ = findViewById(R.id.tv_qq);
        tvQQZone = findViewById(R.id.tv_qqzone);
        // One shared listener for all four targets; onClick tells them apart by view id.
        tvWX.setOnClickListener(this);
        tvFriend.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvQQZone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With a null callback the popup ignores clicks and stays open.
        if (onClickListener!=null){
            // Share targets: 0 WeChat, 1 moments, 2 QQ, 3 QQ zone
            switch (view.getId()){
                case R.id.tv_wx:
                    onClickListener.onClick(0);
                    break;
                case R.id.tv_friend:
                    onClickListener.onClick(1);
                    break;
                case R.id.tv_qq:
                    onClickListener.onClick(2);
                    break;
                case R.id.tv_qqzone:
                    onClickListener.onClick(3);
                    break;
            }
            // Runs for any click once a callback exists, so the popup closes right after reporting
            // the target.
            dismiss();
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_share;
    }

    /**
     * Receives the index chosen in onClick, from 0 to 3.
     */
    public interface OnClickListener {
        void onClick(int index);
    }
}
