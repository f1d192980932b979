/*
 * Binds appointment order rows: the order status picks the state label, its color and which of the
 * three buttons show, and each button is registered as a child click target. Rows with a positive
 * remaining time get a CountDownTimer that ticks once a second toward the order's deadline. Each
 * timer is stored both on the countdown label's tag and in a SparseArray keyed by adapter
 * position. When a timer ends it hides its label and sends an "order_refresh" broadcast, and
 * cancelAllTimers cancels every timer still held in the array.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xw.util.DateUtil;
import com.xw.view.BGButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.http.response.AppointRecordBean;

import java.util.List;

public class AppointRecordAdapter extends BaseQuickAdapter<AppointRecordBean, BaseViewHolder> {
    // 存放所有的CountDownTimer和其 ID，用于取消操作
    private SparseArray<CountDownTimer> countDownCounters;

    public AppointRecordAdapter(List<AppointRecordBean> data) {
        super(R.layout.item_appoint_record, data);
        countDownCounters = new SparseArray<>();
    }

    @Override
    protected void convert(BaseViewHolder holder, AppointRecordBean item) {
        holder.setText(R.id.tv_doctor_name, item.getDoctorName());
        holder.setText(R.id.tv_department_name, item.getDepartmentName());
        holder.setText(R.id.tv_record_number, item.getOrderNo());
        holder.setText(R.id.tv_time, item.getAppointDate() + " " + item.getSeeTime());
        // The fee string is parsed and formatted to two decimals, e.g. "12.5" becomes "¥12.50".
        holder.setText(R.id.tv_price, "¥" + String.format("%.2f", Double.valueOf(item.getRegisteredFeeAmount())));
        BGButton btnGray = holder.getView(R.id.btn_gray);
        BGButton btnGray_1 = holder.getView(R.id.btn_gray_1);
        BGButton btnBlue = holder.getView(R.id.btn_blue);
        TextView tvState = holder.getView(R.id.tv_state);
        String state = null;
        // Status 1 keeps btn_gray_1 INVISIBLE but btn_gray GONE, so only the blue button takes
        // room; statuses 3, 4 and 6 make all three INVISIBLE, so the row keeps its layout. For any
        // other status no branch runs, state stays null, and the buttons keep whatever visibility
        // an earlier binding left.
        switch (item.getOrderStatus()) {
            case 1://待支付:
                tvState.setTextColor(Color.parseColor("#FF9F31"));
                btnGray_1.setVisibility(View.INVISIBLE);
                btnGray.setVisibility(View.GONE);
                btnBlue.setVisibility(View.VISIBLE);
                state = "待支付";
                break;
            case 2://已支付:
                tvState.setTextColor(Color.parseColor("#30C77B"));
                btnGray.setVisibility(View.VISIBLE);
                btnBlue.setVisibility(View.GONE);
                int i = item.getEvaluateStatus();//评价状态 0:未评价
                btnGray_1.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                state = "已支付";
                break;
            case 3:// 已退款
                btnGray_1.setVisibility(View.INVISIBLE);
                tvState.setTextColor(Color.parseColor("#FF5050"));
                btnGray.setVisibility(View.INVISIBLE);
                btnBlue.setVisibility(View.INVISIBLE);
                state = "已退款";
                break;
            case 4:// 已取消
                btnGray_1.setVisibility(View.INVISIBLE);
                tvState.setTextColor(Color.parseColor("#666666"));
                btnGray.setVisibility(View.INVISIBLE);
                btnBlue.setVisibility(View.INVISIBLE);
                state = "已取消";
                break;
            case 6:// 处理中
                btnGray_1.setVisibility(View.INVISIBLE);
                tvState.setTextColor(Color.parseColor("#666666"));
                btnGray.setVisibility(View.INVISIBLE);
                btnBlue.setVisibility(View.INVISIBLE);
                state = "处理中";
                break;
        }
        tvState.setText(state);
        // Listeners are added for all three buttons whatever their visibility, and the clicks
        // reach the adapter's child click listener.
        holder.addOnClickListener(R.id.btn_gray);
        holder.addOnClickListener(R.id.btn_gray_1);
        holder.addOnClickListener(R.id.btn_blue);
        TextView tvCountDown = holder.getView(R.id.tv_countdown);
        // remainTime only decides whether a countdown shows; the duration itself is computed below
        // from deadLineAt and the device clock.
        long remainTime = item.getRemainTime();
        if (remainTime > 0) {//显示倒计时
            tvCountDown.setVisibility(View.VISIBLE);
            // Timers are kept by adapter position for cancelAllTimers, and on the label they write to.
            // The label's timer, whatever position it ran for, is cancelled first, so a recycled row
            // does not run two timers.
            CountDownTimer countDownTimer = (CountDownTimer) tvCountDown.getTag();
            if (countDownTimer != null) {
                Log.e(TAG, "countDownTimer.cancel()");
                countDownTimer.cancel();
            }

            String deadLineAt = item.getDeadLineAt();
            long dead = DateUtil.str2Long(deadLineAt, DateUtil.FORMAT_YMDHMS);
            long current = System.currentTimeMillis();
            // This is the number of milliseconds until the deadline; if the deadline has passed it
            // is zero or negative, and the timer finishes at once, hiding the label and
            // broadcasting.
            long futureTime = dead - current;
            countDownTimer = new CountDownTimer(futureTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e(TAG, "onTick----" + millisUntilFinished);
                    // Integer division truncates, so 89,500 ms remaining shows "(89s)".
                    int time = (int) (millisUntilFinished / 1000);
                    tvCountDown.setText("(" + time + "s)");
                }

                @Override
                public void onFinish() {
                    tvCountDown.setVisibility(View.GONE);

                    Intent intent = new Intent("order_refresh");
                    // The broadcast carries only the action name, with no extras about which order
                    // expired.
                    mContext.sendBroadcast(intent);
                }
            }.start();

            countDownCounters.put(holder.getAdapterPosition(), countDownTimer);
            tvCountDown.setTag(countDownTimer);
        } else {
            tvCountDown.setVisibility(View.GONE);
        }
    }

    /**
     * 取消所有的倒计时
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        Log.e(TAG, "size :  " + countDownCounters.size());
        // Each stored timer is cancelled but left in the array, so a repeat call cancels the same
        // timers again; rows bound afterwards start new timers.
        for (int i = 0, length = countDownCounters.size(); i < length; i++) {
            CountDownTimer cdt = countDownCounters.get(countDownCounters.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }
}
