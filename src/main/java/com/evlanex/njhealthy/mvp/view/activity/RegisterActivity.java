/*
 * One click handler drives two actions. getCode sends the phone number to get an SMS code, and
 * register checks the fields and posts phone, code and password through RegisterPresenter.regiter.
 * The presenter answers through getCodeSuccess, registerSuccess or showErrorMsg. Nothing is sent
 * unless the checks before it pass.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.RegisterContact;
import com.evlanex.njhealthy.mvp.new_presenter.RegisterPresenter;
import com.evlanex.njhealthy.mvp.view.widget.CountdownButton;
import com.evlanex.njhealthy.utils.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Register with phone, SMS code and password. The account it creates comes back signed in (a LoginBean), so the
 * screen stores the login as the login screen does and answers OK.
 */
public class RegisterActivity extends MyActivity<RegisterPresenter> implements RegisterContact.View {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    CountdownButton tvGetCode;
    @BindView(R.id.et_pwd_1)
    EditText etPwd1;
    @BindView(R.id.et_pwd_2)
    EditText etPwd2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        getTitleBar().setTitle("注册");
    }

    @SingleClick
    @OnClick({R.id.tv_get_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_confirm:
                register();
                break;
        }
    }

    /**
     * Only checks that the phone is not empty, then sends the trimmed number as "mobile" in a JSON
     * body.
     */
    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        mPresenter.getCode(RequestBodyUtil.creatJsonRequestBody(params));
    }

    /**
     * Checks run in order: the phone, then the code and both passwords for emptiness, then whether
     * the two passwords match. The first check that fails shows a toast and stops the method.
     */
    private void register() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd1 = etPwd1.getText().toString().trim();
        String pwd2 = etPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        // Each empty field shows its own hint. For example, with the phone and code filled but the
        // first password empty, etPwd1's hint is shown.
        for (EditText field : new EditText[]{etCode, etPwd1, etPwd2}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                ToastUtils.show(field.getHint());
                return;
            }
        }
        // The passwords are compared after trimming, so "abc " and "abc" count as the same.
        if (!pwd2.equals(pwd1)) {
            ToastUtils.show(R.string.psd_different);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("smsCode", code);
        // The password field carries strToMD5's result of pwd1, not the text as typed.
        params.put("password", MD5Util.INSTANCE.strToMD5(pwd1));
        mPresenter.regiter(RequestBodyUtil.creatJsonRequestBody(params));
    }

    @Override
    public void getCodeSuccess() {
        // The countdown starts only after the server accepts the code request, so a failed request
        // never starts it.
        tvGetCode.start();
    }

    @Override
    public void registerSuccess(LoginBean loginBean) {
        // The phone from the field, plus the token, auth and is_bind_card from the response, are
        // saved with Hawk. setResult(RESULT_OK) then tells the caller that registration succeeded.
        Hawk.put("phone", etPhone.getText().toString().trim());
        Hawk.put("token", loginBean.getToken());
        Hawk.put("auth", loginBean.getAuth());
        Hawk.put("is_bind_card", loginBean.getBindBankCard());
        ToastUtils.show("注册成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastUtils.show(msg);
    }
}
