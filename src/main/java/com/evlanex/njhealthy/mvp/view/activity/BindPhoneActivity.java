/*
 * Binds a phone number to the current login and, when the server asks for it, sets a password as
 * well. Requesting a code with the phone number returns an addPassword flag. That flag switches
 * the title and shows or hides the password section. The submit step reads that section's
 * visibility to decide which fields to check and whether to send an MD5 password. A successful
 * bind stores the phone in Hawk and returns RESULT_OK. Leaving by the back key or the title-bar
 * left button deletes the stored login values instead. A text watcher on all four fields keeps the
 * confirm button enabled only while the required fields are filled.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.aspect.SingleClick;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.view.widget.CountdownButton;
import com.evlanex.njhealthy.utils.MD5Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindPhoneActivity extends MyActivity implements Validator.ValidationListener, TextWatcher {

    /**
     * Saripaar annotations and their messages are read by mValidator; onValidationFailed shows the
     * message of the first failed rule.
     */
    @BindView(R.id.et_phone)
    @NotEmpty(message = "手机号不能为空")
    @Length(min = 11, max = 11, message = "输入手机号必须11位")
    @Order(1)
    EditText etPhone;
    @BindView(R.id.et_code)
    @NotEmpty
    @Order(2)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    CountdownButton tvGetCode;
    @BindView(R.id.et_pwd_1)
    @Password
    @Length(min = 6, max = 16)
    @NotEmpty
    EditText etPwd1;
    @BindView(R.id.et_pwd_2)
    @ConfirmPassword
    @NotEmpty
    EditText etPwd2;
    @BindView(R.id.ll_pwd)
    LinearLayout llPwd;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    Validator mValidator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @SingleClick
    @OnClick({R.id.tv_get_code, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_confirm:
                submit();
                break;
        }
    }

    @SingleClick
    @Override
    public void onLeftClick(View v) {
        // Leaving before binding discards the login, so the user is not left signed in without a
        // phone number.
        clearUserInfo();
    }

    @Override
    public void onBackPressed() {
        clearUserInfo();
    }

    /**
     * Removes the same Hawk keys a login would have stored, then closes the screen.
     */
    private void clearUserInfo() {
        Hawk.delete("token");
        Hawk.delete("phone");
        Hawk.delete("user_head");
        Hawk.delete("auth");
        finish();
    }

    @Override
    protected void initView() {
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        // The same watcher is registered on all four fields, so any edit re-evaluates the confirm
        // button.
        etPhone.addTextChangedListener(this);
        etCode.addTextChangedListener(this);
        etPwd1.addTextChangedListener(this);
        etPwd2.addTextChangedListener(this);
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        // Checked before any request, so an empty field produces only the toast and no code
        // request.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("mobile", phone);
        // The type "WX" is sent both here and in the bind request.
        requestMap.put("type", "WX");
        Http.http.createApi(HttpApi.class).getBindPhoneCode(RequestBodyUtil.creatJsonRequestBody(requestMap))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<Map<String, Boolean>>() {
                    @Override
                    public void success(Map<String, Boolean> data) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed request leaves the button usable again right away.
                        tvGetCode.start();
                        // True means the account still needs a password: the title becomes the
                        // set-password text and the password section appears, and submit and
                        // afterTextChanged then require both password fields.
                        boolean addPassword = data.get("addPassword");
                        getTitleBar().setTitle(addPassword? "设置密码" : "绑定手机号");
                        llPwd.setVisibility(addPassword? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    private void submit() {
        final String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String loginPwd = etPwd1.getText().toString().trim();
        String loginPwd2 = etPwd2.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.phone_not_empty);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            // Each empty field is reported by showing its own hint text as the toast.
            ToastUtils.show(etCode.getHint().toString());
            return;
        }
        // Password checks run only while the section is visible, so a plain phone bind needs just
        // the phone and the code.
        if (llPwd.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(loginPwd)) {
                ToastUtils.show(etPwd1.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(loginPwd2)) {
                ToastUtils.show(etPwd2.getHint().toString());
                return;
            }
            // Both entries must match exactly after trimming; for example "abc123" and "abc1234"
            // stop here with the mismatch toast.
            if (!loginPwd2.equals(loginPwd)) {
                ToastUtils.show(R.string.psd_different);
                return;
            }
        }

        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("mobile", phone);
        requestMap.put("verifyCode", code);
        requestMap.put("type", "WX");
        if (llPwd.getVisibility() == View.VISIBLE) {
            // Only an MD5 digest is sent, and the two entries are known to be equal at this point.
            requestMap.put("password", MD5Util.INSTANCE.strToMD5(loginPwd2));
        }
        Http.http.createApi(HttpApi.class).bindPhone(RequestBodyUtil.creatJsonRequestBody(requestMap))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {
                        // The bound number is stored before finishing, so later reads of "phone"
                        // from Hawk see it.
                        Hawk.put("phone", phone);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }));
    }

    @Override
    public void onValidationSucceeded() {
        ToastUtils.show("成功");
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows only one message: the first rule broken by the first failing field.
        Rule<?> failedRule = errors.get(0).getFailedRules().get(0);
        ToastUtils.show(failedRule.getMessage(this));
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Disabled on every edit and re-enabled in afterTextChanged once the required fields are
        // filled.
        btnConfirm.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String loginPwd = etPwd1.getText().toString();
        String loginPwd2 = etPwd2.getText().toString();
        // Unlike submit, this check does not trim, so a field holding only spaces still enables
        // the button; submit then stops on it.
        if (llPwd.getVisibility() == View.VISIBLE) {
            btnConfirm.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(loginPwd) && !TextUtils.isEmpty(loginPwd2));
        } else {
            btnConfirm.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code));
        }
    }
}
