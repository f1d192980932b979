/*
 * Runs the payment screen for one order, identified by the "payNo" extra, offering bank card,
 * Alipay and WeChat Pay according to the pay ways the server enables for that order. Each onResume
 * reloads the pay-way list and the order deadline; a "DB" entry also loads the user's bank cards,
 * and the first card becomes currentBankCardBean. The confirm button branches on payType: the bank
 * path checks card status, then the presenter's token answer leads either to an SMS code entered
 * in PayFragment and a bankPay request, or to a sign-and-pay web page, while WX and ALI fetch
 * order info and pass it to the payment utilities. Alipay outcomes arrive through aliHandler and
 * WeChat outcomes through MyReceiver on the "wx_pay" action. Both result helpers open
 * PayForResultActivity with flag and hosIdAndPatientId and finish this screen, and a countdown to
 * the order deadline closes it when time runs out.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xw.util.DateUtil;
import com.xw.util.GlideUtil;
import com.xw.view.BGButton;
import com.xw.view.MiddleBoldTextView;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.response.PayTypeBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.PayContact;
import com.evlanex.njhealthy.mvp.new_presenter.PayPresenter;
import com.evlanex.njhealthy.mvp.view.widget.dialog.CustomDialog;
import com.evlanex.njhealthy.utils.DialogUtil;
import com.evlanex.njhealthy.utils.pay.AliPayResult;
import com.evlanex.njhealthy.utils.pay.AliPayUtil;
import com.evlanex.njhealthy.utils.pay.WXPayInfo;
import com.evlanex.njhealthy.utils.pay.WXPayUtil;
import com.evlanex.njhealthy.widget.pay_dialog.PayFragment;
import com.evlanex.njhealthy.widget.pay_dialog.PayPwdView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends MyActivity<PayPresenter> implements PayContact.View, PayPwdView.InputCallBack {
    @BindView(R.id.iv_alipay)
    AppCompatImageView ivAlipay;
    @BindView(R.id.iv_wxpay)
    AppCompatImageView ivWxpay;
    @BindView(R.id.iv_bankpay)
    AppCompatImageView ivBankpay;
    @BindView(R.id.tv_price)
    AppCompatTextView tvPrice;
    @BindView(R.id.btn_confirm)
    BGButton btnConfirm;
    @BindView(R.id.ll_db)
    LinearLayout llDb;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rlAliPay;
    @BindView(R.id.rl_wx_pay)
    RelativeLayout rlWXPay;
    @BindView(R.id.rl_choose_bank)
    RelativeLayout rlChooseBank;
    @BindView(R.id.tv_bank_name)
    MiddleBoldTextView tvBankName;
    @BindView(R.id.iv_bank_head)
    AppCompatImageView ivBankHead;

    String hosIdAndPatientId;
    String payNo;
    String flag;
    /**
     * Starts as "BANK", so confirm takes the bank path until the Ali or WX row is tapped; the
     * three values must match the cases in the confirm switch.
     */
    String payType = "BANK";
    /**
     * Counts failed bankPay replies and is never reset; the third failure leaves for the failure
     * screen.
     */
    int payFailedCount = 0;
    /**
     * Counts result queries that failed with an empty message; retries stop once it reaches 10.
     */
    int queryPayResultCount = 0;
    /**
     * Stays null until a non-empty card list returns or a card is picked from the list; the bank
     * confirm, SMS, token and pay steps all read its id.
     */
    BankCardBean currentBankCardBean;
    String payMoney;
    PayFragment payFragment;
    MyReceiver myReceiver;
    /**
     * Created lazily by queryPayResultFailed for delayed re-queries and cleared of pending posts
     * in onDestroy.
     */
    Handler handler = null;

    /**
     * The three flags are only ever set to true, so a later pay-way reload cannot hide a row an
     * earlier one showed.
     */
    boolean isHaveWX;
    boolean isHaveAli;
    boolean isHaveBank;
    @BindView(R.id.ll_wx_and_ali)
    LinearLayout llWxAndAli;
    @BindView(R.id.tv_countdown)
    AppCompatTextView tvCountdown;
    /**
     * Created at most once, guarded by a null check in getCountDownTime, and cancelled in
     * onDestroy.
     */
    CountDownTimer countDownTimer;

    @Override
    protected PayPresenter initPresenter() {
        return new PayPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        this.hosIdAndPatientId = intent.getStringExtra("hosIdAndPatientId");
        this.payNo = intent.getStringExtra("payNo");
        this.flag = intent.getStringExtra("flag");
        payMoney = intent.getStringExtra("payMoney");
        tvPrice.setText(payMoney);
        myReceiver = new MyReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("wx_pay");
        // The receiver must stay registered for the activity's life because onDestroy unregisters
        // it unconditionally.
        ContextCompat.registerReceiver(this, myReceiver, iFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the card screens, so pay ways and the
        // card list reload each time.
        mPresenter.getPayTypeList(payNo);
        getCountDownTime();
    }

    @SingleClick
    @OnClick({R.id.rl_bank_pay, R.id.rl_ali_pay, R.id.rl_wx_pay, R.id.rl_choose_bank, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // Choosing a bank opens the add-card screen (request 1000) when no card is known,
        // otherwise the card list (request 1001) with the current bank name; onActivityResult
        // handles both replies.
        switch (view.getId()) {
            case R.id.rl_choose_bank:
                Intent intent = new Intent();
                if (currentBankCardBean == null) {
                    intent.setClass(this, AddBankCardActivity.class);
                    startActivityForResult(intent, 1000);
                } else {
                    intent.setClass(this, BankCardListActivity.class);
                    intent.putExtra("bank_name", tvBankName.getText().toString());
                    startActivityForResult(intent, 1001);
                }
                break;
            case R.id.rl_bank_pay:
                // Each pay row sets payType and marks only its own icon as selected.
                payType = "BANK";
                ivBankpay.setImageResource(R.mipmap.icon_selected);
                ivWxpay.setImageResource(R.mipmap.icon_unselected);
                ivAlipay.setImageResource(R.mipmap.icon_unselected);
                break;
            case R.id.rl_ali_pay:
                payType = "ALI";
                ivBankpay.setImageResource(R.mipmap.icon_unselected);
                ivWxpay.setImageResource(R.mipmap.icon_unselected);
                ivAlipay.setImageResource(R.mipmap.icon_selected);
                break;
            case R.id.rl_wx_pay:
                payType = "WX";
                ivBankpay.setImageResource(R.mipmap.icon_unselected);
                ivWxpay.setImageResource(R.mipmap.icon_selected);
                ivAlipay.setImageResource(R.mipmap.icon_unselected);
                break;


            case R.id.btn_confirm:
                switch (payType) {
                    case "BANK":
                        // Bank payment needs a card; the toast asks the user to bind one first.
                        if (currentBankCardBean == null) {
                            toast("请先绑定银行卡");
                            return;
                        }
                        // A status of 0 means the card must be rebound; confirming deletes it
                        // through deleteBankCard, which then opens the add-card screen.
                        if (currentBankCardBean.getStatus() == 0) {
                            DialogUtil.showNormaDialog(PayActivity.this, "提示", "由于银联系统升级，需要重新绑定银行卡，是否重新绑定银行卡?", "去绑定", new DialogUtil.onConfirmBtnClickListener() {
                                @Override
                                public void onConfirmBtnClicked(CustomDialog.Builder builder) {
                                    builder.dismiss();
                                    deleteBankCard(currentBankCardBean.getId() + "");
                                }
                            });
                        } else {
                            // The presenter's answer arrives in isHasTokenResult.
                            mPresenter.isHaveToken(currentBankCardBean.getId() + "");
                        }

                        break;
                    case "WX":
                        mPresenter.getWXpayInfo(payNo);
                        break;
                    case "ALI":
                        mPresenter.getAlipayInfo(payNo);
                        break;
                }
                break;
        }
    }


    /***验证码输入完成回调**/
    @Override
    public void onInputFinish(String pswd) {
        // PayFragment calls this with the entered SMS code; the request carries the card id, the
        // code as "smsCode" and payNo, and its outcome returns through bankPaySuccess or
        // bankPayFailed.
        Map<String, Object> params = new HashMap<>();
        params.put("userBankCardId", currentBankCardBean.getId());
        params.put("smsCode", pswd);
        params.put("payNo", payNo);
        mPresenter.bankPay(RequestBodyUtil.creatJsonRequestBody(params), flag);
    }


    //支付宝
    public Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Expects msg.obj to be the Alipay result map; only status "9000" leaves for the
            // success screen, and every other status shows a toast and keeps the screen open so
            // the user can try again.
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            switch (payResult.getResultStatus()) {
                case "9000"://订单支付成功
                    goToPayResult(true,null);
                    break;

                case "8000"://正在处理中
                    ToastUtils.show("正在处理中");
                    break;

                case "4000"://订单支付失败
                    ToastUtils.show("订单支付失败");
                    break;

                case "5000"://重复请求

                    ToastUtils.show("重复请求");
                    break;

                case "6001"://用户中途取消
                    ToastUtils.show("已取消支付");
                    break;

                case "6002"://网络连接出错
                    ToastUtils.show("网络连接出错");
                    break;

                case "6004"://正在处理中
                    ToastUtils.show("正在处理中");
                    break;

                default:
                    ToastUtils.show("支付失败");
                    break;

            }
        }
    };


    @Override
    public void getAlipayInfoSuccess(String result) {
        // aliHandler is passed along so the Alipay outcome can be reported through its
        // handleMessage.
        new AliPayUtil(this, aliHandler, result);
    }

    @Override
    public void getWXpayInfoSuccess(WXPayInfo wxPayInfo) {
        // The WeChat outcome is handled by MyReceiver, which listens for the "wx_pay" action
        // registered in initData.
        WXPayUtil.newInstance().pay(this, wxPayInfo, "before");
    }

    @Override
    public void getPayTypeListSuccess(List<PayTypeBean> list) {
        // An empty or null list returns early, leaving every pay row at its layout default.
        if (list == null || list.size() <= 0) {
            return;
        }
        for (PayTypeBean payTypeBean : list) {
            // "ZFB" maps to the Alipay row and "DB" to the bank card section; WX and ZFB show
            // confirm at once, while the bank path shows it only after a card is found. Example:
            // [ZFB, DB] shows llDb, shows llWxAndAli with only the Ali row, and requests the card
            // list.
            switch (payTypeBean.getPayWay()) {
                case "WX":
                    isHaveWX = true;
                    btnConfirm.setVisibility(View.VISIBLE);
                    break;
                case "ZFB":
                    isHaveAli = true;
                    btnConfirm.setVisibility(View.VISIBLE);
                    break;
                case "DB":
                    isHaveBank = true;
                    // A duplicate "DB" entry would request the card list twice.
                    mPresenter.getBankCardList();
                    break;
            }
        }
        llDb.setVisibility(isHaveBank ? View.VISIBLE : View.GONE);
        if (!isHaveWX && !isHaveAli) {
            llWxAndAli.setVisibility(View.GONE);
        } else {
            llWxAndAli.setVisibility(View.VISIBLE);
            rlWXPay.setVisibility(isHaveWX ? View.VISIBLE : View.GONE);
            rlAliPay.setVisibility(isHaveAli ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void getBankCardListSuccess(List<BankCardBean> bankCardBeans) {
        // An empty list only changes the label to "去绑定银行卡"; a card set earlier stays current and
        // confirm keeps its visibility.
        if (bankCardBeans == null || bankCardBeans.size() == 0) {
            tvBankName.setText("去绑定银行卡");
        } else {
            btnConfirm.setVisibility(View.VISIBLE);
            currentBankCardBean = bankCardBeans.get(0);
            GlideUtil.load(currentBankCardBean.getImgUrl(), ivBankHead);
            tvBankName.setText(currentBankCardBean.getBankName());
        }
    }

    @Override
    public void getSMSCodeSuccess() {
        // Once the SMS code is sent, the input dialog opens to collect it.
        bankCardPay();
    }

    @Override
    public void isHasTokenResult(boolean isHasToken) {
        if (isHasToken) {
            sendBankSMS();
        } else {//没有token时，就去签约
            Map<String, Object> params = new HashMap<>();
            params.put("bankCardId", currentBankCardBean.getId());
            params.put("payNo", payNo);
            int type;
            switch (flag) {
                case "record":
                case "makeAppoint":
                    type = 1;
                    break;
                case "hospital":
                    // 2：住院费用
                    type = 2;
                    break;
                case "outPatient":
                    // 3：门诊费用
                    type = 3;
                    break;
                case "selfPermit":
                    // 4：自约检
                    type = 4;
                    break;
                case "nucleicAcid":
                    // 5：核酸检查
                    type = 5;
                    break;
                default:
                    type = 0;
                    break;
            }
            params.put("type", type);
            mPresenter.toPayAndOpen(RequestBodyUtil.creatJsonRequestBody(params));
        }
    }


    /**
     * Asks the presenter to send an SMS code for this card and order; success leads on to
     * getSMSCodeSuccess.
     */
    private void sendBankSMS() {
        Map<String, Object> params = new HashMap<>();
        params.put("userBankCardId", currentBankCardBean.getId());
        params.put("payNo", payNo);
        mPresenter.getSMSCode(RequestBodyUtil.creatJsonRequestBody(params), flag);
    }

    @Override
    public void bankPaySuccess() {
        // Dismisses the code dialog before the result screen finishes this activity.
        if (payFragment != null) {
            payFragment.dismiss();
        }
        toPayResultUI(true, null);
    }

    @Override
    public void bankPayFailed(String errorMsg) {
        if (payFragment != null) {
            // Clears the entered code so the user can retry. Example: failures one and two only
            // toast the message, and the third opens the failure screen with it.
            payFragment.clearResult();
        }
        payFailedCount += 1;
        if (payFailedCount == 3) {
            toPayResultUI(false, errorMsg);
        } else {
            ToastUtils.show(errorMsg);
        }
    }

    @Override
    public void queryPayResultSuccess() {
        toPayResultUI(true, null);
    }

    /**
     * Opens the result screen with the same extras as goToPayResult, adding the failure reason
     * only on failure, then finishes.
     */
    private void toPayResultUI(boolean paySuccess, String failedMsg) {
        Intent intent = new Intent(PayActivity.this, PayForResultActivity.class);
        intent.putExtra("flag", flag);
        if (paySuccess) {
            intent.putExtra("payTag", "支付成功");
        } else {
            intent.putExtra("payTag", "支付失败");
            intent.putExtra("failedReason", failedMsg);
        }
        intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
        startActivity(intent);
        finish();
    }

    @Override
    public void queryPayResultFailed(String failedMsg) {
        // An empty message is treated as still pending and re-queried after 1 s, so counts 1
        // through 9 retry and the tenth empty reply shows failure with that empty message; a
        // non-empty message fails at once.
        if (TextUtils.isEmpty(failedMsg)) {
            queryPayResultCount += 1;
            if (queryPayResultCount < 10) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.goToBankQueryPayResult(payNo);
                    }
                }, 1000);
            } else {
                toPayResultUI(false, failedMsg);
            }

        } else {
            toPayResultUI(false, failedMsg);
        }
    }

    @Override
    public void toPayAndOpenResult(String url) {
        // Opens the server's sign-and-pay page, forwarding flag and hosIdAndPatientId so that flow
        // has the same context as the result screen.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "支付并开通");
        intent.putExtra("url", url);
        intent.putExtra("type", "html");
        intent.putExtra("flag", flag);
        intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtils.show(errorMsg);
    }

    private void bankCardPay() {
        Bundle bundle = new Bundle();
        // The dialog shows the amount as "¥ " followed by payMoney exactly as it arrived in the
        // intent.
        bundle.putString("extra_content", "¥ " + payMoney);
        payFragment = new PayFragment();
        payFragment.setArguments(bundle);
        //验证输入成功的密码回调
        payFragment.setPaySuccessCallBack(this);
        payFragment.show(getSupportFragmentManager(), "Pay");
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing errCode reads as -1 and falls into the failure branch; 0 is success and -2
            // is a cancel, as in WeChat Pay's result codes.
            int ret = intent.getIntExtra("errCode", -1);
            String err = intent.getStringExtra("errMsg");
            switch (ret) {
                case 0:
                    goToPayResult(true, null);
                    break;
                case -2:
                    toast("您已取消支付");
                    break;
                default:
                    if (!TextUtils.isEmpty(err)) {
                        toast("支付失败,原因:" + err);
                    } else {
                        toast("支付失败");
                    }
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onFinish from showing its toast and calling finish after the
        // screen is gone; removing callbacks drops any pending result re-query.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver(myReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a back press, leave the current card unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1000:
                // After a card is added, reloading the list makes its first card current.
                mPresenter.getBankCardList();
                break;
            case 1001:
                if (data == null) {
                    return;
                }
                // The list screen returns the chosen card as a parcelable "BankCardBean" extra.
                currentBankCardBean = data.getParcelableExtra("BankCardBean");
                GlideUtil.load(currentBankCardBean.getImgUrl(), ivBankHead);
                tvBankName.setText(currentBankCardBean.getBankName());
                break;
        }
    }

    private void goToPayResult(boolean paySuccess, String failedMsg) {
        Intent intent = new Intent(PayActivity.this, PayForResultActivity.class);
        intent.putExtra("payTag", paySuccess ? "支付成功" : "支付失败");
        intent.putExtra("flag", flag);
        if (!paySuccess) {
            intent.putExtra("failedReason", failedMsg);
        }
        intent.putExtra("HOSCODE_PID_DATE", hosIdAndPatientId);
        startActivity(intent);
        finish();
    }

    /**
     * Unbinds the card on the server, then opens the add-card screen under request 1000 so the new
     * card loads on return; on failure only the error is shown and the old card stays current.
     */
    final void deleteBankCard(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("userBankCardId", id);
        Http.http.createApi(HttpApi.class)
                .unbindBankCard(RequestBodyUtil.creatJsonRequestBody(params))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        Intent intent = new Intent(PayActivity.this, AddBankCardActivity.class);
                        startActivityForResult(intent, 1000);
                    }

                    @Override
                    public void fail(int code, String error) {
                        ToastUtils.show(error);
                    }
                }));
    }

    private void getCountDownTime() {
        Http.http.createApi(HttpApi.class)
                .getCountDownTime(payNo)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> data) {
                        // Parses "deadLineAt" with FORMAT_YMDHMS; a deadline already past starts
                        // no timer and leaves tvCountdown unchanged.
                        long deadLineAt = DateUtil.str2Long(data.get("deadLineAt"), DateUtil.FORMAT_YMDHMS);
                        long currentTimeMillis = System.currentTimeMillis();
                        // The null check keeps repeated resumes from stacking timers, since each
                        // resume repeats this request.
                        if (deadLineAt > currentTimeMillis && countDownTimer == null) {
                            countDownTimer = new CountDownTimer(deadLineAt - currentTimeMillis, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Example: 125,400 ms left gives 125 s, so 2 minutes and 5
                                    // seconds show as "02:05".
                                    int time = (int) (millisUntilFinished / 1000);
                                    int min = time / 60;
                                    int sec = time % 60;
                                    String minString = min < 10 ? "0" + min : min + "";
                                    String secString = sec < 10 ? "0" + sec : sec + "";
                                    tvCountdown.setText(minString + ":" + secString);
                                }

                                @Override
                                public void onFinish() {
                                    // Tells the user the order was cancelled for not being paid in
                                    // time, then closes the screen.
                                    ToastUtils.show("指定时间内未支付，订单自动取消");
                                    finish();
                                }
                            }.start();
                        }

                    }

                    @Override
                    public void fail(int code, String error) {
                        ToastUtils.show(error);
                    }
                }));
    }
}
