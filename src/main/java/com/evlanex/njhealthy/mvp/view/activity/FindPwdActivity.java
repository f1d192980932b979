/*
 * Runs both the forgotten-password and the change-password screen, chosen by the "findOrUpdate"
 * intent extra. With "find" the user types a phone number; with any other value the stored phone
 * is shown masked. Tapping the code button sends the phone to the presenter, which calls
 * getCodeSuccess to start the countdown. Tapping confirm checks the two passwords and sends the
 * phone, the SMS code and the MD5-hashed password, and resetPwdSuccess returns RESULT_OK to the
 * caller and closes the screen. The activity watches all four fields itself, so the confirm button
 * is enabled only while none of them is empty.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.FindPwdContact;
import com.evlanex.njhealthy.mvp.new_presenter.FindPwdPresenter;
import com.evlanex.njhealthy.mvp.view.widget.CountdownButton;
import com.evlanex.njhealthy.utils.MD5Util;
import com.evlanex.njhealthy.utils.PasswordUtil;

import java.util.HashMap;
import java.util.Map;

public class FindPwdActivity extends MyActivity<FindPwdPresenter> implements FindPwdContact.View, TextWatcher {

    @BindView(R.id.et_pwd_1)
    EditText etPwd1;
    @BindView(R.id.et_pwd_2)
    EditText etPwd2;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_get_code)
    CountdownButton tvGetCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    protected FindPwdPresenter initPresenter() {
        return new FindPwdPresenter(this);
    }

    @Override
    protected void initView() {
        // Any extra other than "find", including a missing one, takes the change-password branch.
        if ("find".equals(getIntent().getStringExtra("findOrUpdate"))) {
            getTitleBar().setTitle("找回密码");
        } else {
            getTitleBar().setTitle("修改登录密码");
            //获取手机号并在手机文本框中显示
            String phoneNo = Hawk.get("phone");
            StringBuffer buffer = new StringBuffer();
            // Masks the middle of the stored number: an 11-digit number keeps its first three and
            // last four digits, with four asterisks between them.
            buffer.append(phoneNo.substring(0, 3))
                    .append("****")
                    .append(phoneNo.substring(7));
            etPhone.setText(buffer.toString());
        }
        // One watcher serves all four fields, because afterTextChanged rereads every field rather
        // than using only the edited text.
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        etPwd1.addTextChangedListener(this);
        etPwd2.addTextChangedListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void getCodeSuccess() {
        tvGetCode.start();
    }

    @Override
    public void resetPwdSuccess() {
        // RESULT_OK tells a caller that started this screen for a result that the reset went
        // through.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }

    @SingleClick
    @OnClick({R.id.btn_confirm, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                resetPassword();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
        }
    }

    private void getCode() {
        // Changing the password, the field shows the number masked: the stored one is sent.
        String phone = "find".equals(getIntent().getStringExtra("findOrUpdate")) ? this.etPhone.getText().toString().trim() : Hawk.get("phone");
        // Only an empty phone is rejected here; no format check is made before the request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        mPresenter.resetSms(RequestBodyUtil.creatJsonRequestBody(params));
    }

    private void resetPassword() {
        String phone = "find".equals(getIntent().getStringExtra("findOrUpdate")) ? this.etPhone.getText().toString().trim() : Hawk.get("phone");
        String code = this.etCode.getText().toString().trim();
        String pwd1 = this.etPwd1.getText().toString().trim();
        String pwd2 = this.etPwd2.getText().toString().trim();

        // The first field is checked against the password rules, and the second must match it
        // exactly; both are trimmed first.
        boolean isValidPwd = PasswordUtil.isValidPwd(pwd1);
        if (!isValidPwd) {
            ToastUtils.show("请设置规范的密码格式");
            return;
        }
        if (!pwd2.equals(pwd1)) {
            ToastUtils.show(R.string.psd_different);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("smsCode", code);
        // Only the MD5 digest of the password is put in the request, never the typed text.
        params.put("password", MD5Util.INSTANCE.strToMD5(pwd2));
        mPresenter.resetPassword(RequestBodyUtil.creatJsonRequestBody(params));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Disabling the button on every edit and re-enabling it in afterTextChanged keeps its
        // state in step with the latest text.
        btnConfirm.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String pwd1 = etPwd1.getText().toString();
        String pwd2 = etPwd2.getText().toString();

        // Checks the raw text, so a field that holds only spaces counts as filled, even though the
        // submit path trims it.
        btnConfirm.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd1) && !TextUtils.isEmpty(pwd2));
    }
}
