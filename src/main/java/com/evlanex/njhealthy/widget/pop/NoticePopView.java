/*
 * Shows a notice in a bottom popup whose confirm button stays locked until a countdown ends.
 * onCreate binds the views, disables the button and starts a timer that updates the label each
 * second and unlocks the button when it finishes. A click on the button calls the caller's
 * callback and closes the popup. onDestroy stops the timer so it no longer touches the views.
 */
package com.evlanex.njhealthy.widget.pop;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;

public class NoticePopView extends BottomPopupView implements View.OnClickListener {
    public NoticePopView(@NonNull Context context, OnClickListener onClickListener) {
        super(context);
        this.context=context;
        this.onClickListener=onClickListener;
    }

    private Context context;
    private AppCompatTextView tvTitle;
    private AppCompatTextView tvContent;
    private BGButton btn;
    private OnClickListener onClickListener;
    private CountDownTimer countDownTimer;

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 85% of the window height, so a 2000 px window gives 1700; the cast
        // drops any fraction.
        return (int) (XPopupUtils.getWindowHeight(getContext()) * .85f);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        btn = findViewById(R.id.btn);
        // Blocking the button here means no click can reach onClick before the countdown's
        // onFinish enables it.
        btn.setEnabled(false);
        btn.setNormalSolid(Color.parseColor("#cccccc"));
        // The button stays disabled until a 10-second reading countdown has finished
        countDownTimer=new CountDownTimer(10000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds the remaining time down, so 9,400 ms left shows 9s.
                int s= (int) (millisUntilFinished/1000);
                btn.setText("我已阅读并了解相关信息("+s+"s)");
            }

            @Override
            public void onFinish() {
                btn.setEnabled(true);
                btn.setNormalSolid(Color.parseColor("#5095FF"));
                btn.setText("我已阅读并了解相关信息");
            }
        }.start();
        btn.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // With a null callback, clicks do nothing and the popup is not dismissed.
        if (onClickListener!=null){
            if (view.getId()==R.id.btn){
                onClickListener.onClick();
            }
            dismiss();
        }

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_notice;
    }
    @Override
    public void onDestroy() {
        // The null check covers a destroy that comes before onCreate has created the timer.
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
    public interface OnClickListener {
        void onClick();
    }
}
