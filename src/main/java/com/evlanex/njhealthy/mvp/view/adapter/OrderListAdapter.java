/*
 * Binds appointment orders into item_order rows, setting the order number, patient, time,
 * hospital, fee, a status label and two action buttons. It also runs a one-second countdown on
 * rows with time left. Each timer is kept twice: in the view's tag, so a later bind of the same
 * view can cancel it, and in a SparseArray keyed by adapter position, so cancelAllTimers can stop
 * every stored timer, for example when the screen goes away. When a countdown ends it sends an
 * "order_refresh" broadcast for a listener to reload the list.
 */
package com.evlanex.njhealthy.mvp.view.adapter;

import android.content.Intent;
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

public class OrderListAdapter extends BaseQuickAdapter<AppointRecordBean, BaseViewHolder> {
    private static final String TAG = "OrderListAdapter";
    /**
     * Maps adapter position to the timer last started for that position.
     */
    private SparseArray<CountDownTimer> countDownCounters;

    public OrderListAdapter(List<AppointRecordBean> list) {
        super(R.layout.item_order, list);
        countDownCounters = new SparseArray<>();
    }

    /**
     * Cancels each stored timer but leaves the entries in the map; a null entry is skipped.
     */
    public void cancelAllTimers() {
        if (countDownCounters == null) {
            return;
        }
        Log.e(TAG, "size :  " + countDownCounters.size());
        int size = countDownCounters.size();
        for (int i = 0; i < size; i++) {
            CountDownTimer countDownTimer = countDownCounters.get(countDownCounters.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AppointRecordBean item) {
        helper.setText(R.id.tv_order_num, "订单号：" + item.getPayNo());
        helper.setText(R.id.tv_name, "姓名：" + item.getPatientName());
        helper.setText(R.id.tv_date, "预约时间：" + item.getAppointDate() + "  " + item.getSeeTime());
        helper.setText(R.id.tv_hospital_name, "预约医院：" + item.getHospitalName());
        helper.setText(R.id.tv_price, "¥" + item.getRegisteredFeeAmount() + "元");
        //按钮状态
        String orderStatus = null;
        BGButton btn_gray = helper.getView(R.id.btn_gray);
        BGButton btn_blue = helper.getView(R.id.btn_blue);
        // Status 1 (pending payment) shows only the blue button and 2 (paid) only the gray one; 3
        // and 4 (refunded, cancelled) hide both but keep their space with INVISIBLE.
        switch (item.getOrderStatus()) {
            case 1:
                //待支付
                btn_gray.setVisibility(View.GONE);
                btn_blue.setVisibility(View.VISIBLE);
                orderStatus = "待支付";
                break;
            case 2:
                //已支付
                btn_gray.setVisibility(View.VISIBLE);
                btn_blue.setVisibility(View.GONE);
                orderStatus = "已支付";
                break;
            case 3:
                //已退款
                orderStatus = "已退款";
                btn_gray.setVisibility(View.INVISIBLE);
                btn_blue.setVisibility(View.INVISIBLE);
                break;
            case 4:
                //已取消
                orderStatus = "已取消";
                btn_gray.setVisibility(View.INVISIBLE);
                btn_blue.setVisibility(View.INVISIBLE);
                break;
        }
        helper.setText(R.id.tv_status, orderStatus);
        // Registering both buttons routes their clicks to the adapter's item-child-click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.btn_gray);
        helper.addOnClickListener(R.id.btn_blue);
        TextView tvCountDown = helper.getView(R.id.tv_countdown);
        if (item.getRemainTime() > 0) {
            tvCountDown.setVisibility(View.VISIBLE);
            // Cancels the timer from an earlier bind of this label first, whatever position it ran
            // for, so two timers never write to the same view.
            CountDownTimer countDownTimer = (CountDownTimer) tvCountDown.getTag();
            if (countDownTimer != null) {
                Log.e(TAG, "countDownTimer.cancel()");
                countDownTimer.cancel();
            }
            // The deadline string is parsed with DateUtil.FORMAT_YMDHMS into a long that is
            // compared with System.currentTimeMillis, so the timer runs for the time left until
            // the deadline.
            long deadline = DateUtil.str2Long(item.getDeadLineAt(), DateUtil.FORMAT_YMDHMS);
            long timeMillis = System.currentTimeMillis();
            long remainTime = deadline - timeMillis;
            countDownTimer = new CountDownTimer(remainTime
                    , 1000) {
                @Override
                public void onTick(long time) {
                    Log.e(TAG, "onTick----" + time);
                    // onTick gets the milliseconds left; integer division truncates, so 65400 ms
                    // shows as "(65s)".
                    int remain = (int) (time / 1000);
                    tvCountDown.setText("(" + remain + "s)");
                }

                @Override
                public void onFinish() {
                    // Hiding the label and broadcasting "order_refresh" lets the screen reload the
                    // list with the order's new state.
                    tvCountDown.setVisibility(View.GONE);
                    Intent intent = new Intent("order_refresh");
                    mContext.sendBroadcast(intent);
                }
            }.start();
            // Storing by position lets cancelAllTimers reach this timer; the tag lets the next
            // bind of this view cancel it.
            countDownCounters.put(helper.getAdapterPosition(), countDownTimer);
            tvCountDown.setTag(countDownTimer);

        } else {
            tvCountDown.setVisibility(View.GONE);
        }
    }
}
