/*
 * Collects the bank, card number and phone, checks them in next(), and posts them as JSON through
 * the presenter. The presenter's answer comes back in addBankCardNext, which either finishes at
 * once or opens a WebViewActivity and finishes when that page returns OK. The bank comes from
 * ChooseBankActivityNew through onActivityResult, which sets bankCode, the first thing next()
 * checks. The supported-bank list fetched in initData is used only to build the label text.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.xw.util.GlideUtil;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.Bank;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AddBankCardContact;
import com.evlanex.njhealthy.mvp.new_presenter.AddBankCardPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds a bank card: bank, card number and the phone the bank knows. The server answers with the bank's signing
 * step, a page (its address, or the page itself) that ends by calling bindBankCardBack(); an empty answer means the
 * card is bound already. Either way the screen then answers OK.
 */
public class AddBankCardActivity extends MyActivity<AddBankCardPresenter> implements AddBankCardContact.View {
    /**
     * Request code for ChooseBankActivityNew; onActivityResult reads a bank only when this code
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_BANK = 1000;

    @BindView(R.id.iv_bank)
    ImageView ivBank;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.et_card_num)
    EditText etCardNum;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_support_bank)
    TextView tvSupportBank;

    /**
     * Set only from the bank picker's result; while it is empty, next() stops at the bank hint.
     */
    private String bankCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    protected AddBankCardPresenter initPresenter() {
        return new AddBankCardPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("添加银行卡");
    }

    @Override
    protected void initData() {
        mPresenter.bankLists();
    }

    @SingleClick
    @OnClick({R.id.tv_bank, R.id.btn_next})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_bank) {
            Intent intent = new Intent(this, ChooseBankActivityNew.class);
            intent.putExtra("bank_name", tvBank.getText().toString());
            startActivityForResult(intent, REQUEST_BANK);
        } else {
            next();
        }
    }

    private void next() {
        // Spaces are removed first, so a number typed in groups, e.g. "1234 5678 9012 3456",
        // becomes 16 digits and passes the 12 to 19 digit check.
        String cardNum = etCardNum.getText().toString().replace(" ", "");
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(bankCode)) {
            toast(tvBank.getHint());
        } else if (!cardNum.matches("\\d{12,19}")) {
            // An empty field shows the field's hint; any other text that is not 12 to 19 digits
            // shows the format message.
            toast(TextUtils.isEmpty(cardNum) ? etCardNum.getHint() : "请输入正确的银行卡号");
        } else if (phone.length() != 11) {
            // Only the length is checked, so any 11 characters pass, digits or not.
            toast(TextUtils.isEmpty(phone) ? etPhone.getHint() : "请输入正确的手机号");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("bankCode", bankCode);
            params.put("bankCardNum", cardNum);
            params.put("phone", phone);
            mPresenter.addBankCardFirst(RequestBodyUtil.creatJsonRequestBody(params));
        }
    }

    @Override
    public void addBankCardNext(String response) {
        // An empty answer means no signing page is needed.
        if (TextUtils.isEmpty(response)) {
            bound();
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, "绑定银行卡");
        intent.putExtra(WebViewActivity.EXTRA_URL, response);
        // An answer that does not start with "http" is page markup, and EXTRA_TYPE "html" marks it
        // that way for WebViewActivity rather than treating it as an address.
        if (!response.startsWith("http")) {
            intent.putExtra(WebViewActivity.EXTRA_TYPE, "html");
        }
        // Only RESULT_OK from the page counts as bound; backing out of the page leaves this screen
        // open so the user can try again.
        startActivityForResult(intent, (resultCode, data) -> {
            if (resultCode == RESULT_OK) {
                bound();
            }
        });
    }

    private void bound() {
        ToastUtils.show("绑定成功");
        // RESULT_OK tells the caller that a card was added.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getBankListSuccess(List<Bank> bankList) {
        // With a null or empty list, the label keeps its text from the layout.
        if (bankList == null || bankList.isEmpty()) {
            return;
        }
        // Joins names with "、"; for example, banks A, B and C give "支持银行：A、B、C".
        StringBuilder names = new StringBuilder("支持银行：");
        for (int i = 0; i < bankList.size(); i++) {
            names.append(i == 0 ? "" : "、").append(bankList.get(i).getBankName());
        }
        tvSupportBank.setText(names);
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancels and results without data, since all three extras are read from the
        // intent.
        if (requestCode == REQUEST_BANK && resultCode == RESULT_OK && data != null) {
            bankCode = data.getStringExtra("bankCode");
            tvBank.setText(data.getStringExtra("bankName"));
            GlideUtil.load(data.getStringExtra("imgUrl"), ivBank);
        }
    }
}
