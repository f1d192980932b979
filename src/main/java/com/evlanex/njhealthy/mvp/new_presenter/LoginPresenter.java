/*
 * Handles phone login and WX login, storing the returned session values with Hawk before reporting
 * to the view. Phone login stores the mobile number from the request map and the token, auth and
 * bank card flag from the response, then calls onLoginSuccess. WX login stores the same response
 * values, then either asks the view to bind a phone, or marks the WX login and fetches the user
 * profile. In the second case the profile fields are stored before onLoginSuccess is called.
 * Failures of either login go to onLoginFailed, while a failed profile fetch only shows a toast.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.orhanobut.hawk.Hawk;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.LoginBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.LoginContact;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 登录业务层
 */

public class LoginPresenter implements LoginContact.Presenter {

    private static final String TAG = "LoginPresenter";

    LoginContact.View view;

    public LoginPresenter(LoginContact.View view) {
        this.view = view;
    }

    @Override
    public void start() {

    }

    /**
     * The mobile value is read before the request so the callback can store it. The cast throws
     * ClassCastException if that entry is not a String, and a missing entry leaves phone null.
     */
    @Override
    public void toLogin(Map<String,Object> map) {
        String phone = (String) map.get("mobile");

        Http.http.createApi(HttpApi.class).toLogin(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.<LoginBean>io2main())
                .subscribe(new HttpObserver<LoginBean>((MyActivity)view, new RequestCallBack<LoginBean>() {
                    @Override
                    public void success(LoginBean bean) {
                        // The phone is stored first, then the response fields, and only then is
                        // the view told, so every value is in Hawk by the time onLoginSuccess
                        // runs.
                        Hawk.put("phone",phone);
                        saveUserInfo(bean);
                        view.onLoginSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.onLoginFailed(message);
                    }
                }));
    }

    @Override
    public void toWXLogin(Map<String,Object> map) {
        Http.http.createApi(HttpApi.class).toWXLogin(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.<LoginBean>io2main())
                .subscribe(new HttpObserver<LoginBean>((MyActivity)view, new RequestCallBack<LoginBean>() {
                    @Override
                    public void success(LoginBean bean) {
                        saveUserInfo(bean);
                        // When no mobile is bound, the flow stops here after the token has been
                        // saved and the view handles phone binding; is_wx_login is not set in that
                        // case.
                        if(!bean.getBindMobile()){
                            view.onLoginNeedBindPhone();
                        }else{
                            // saveUserInfo has already stored the token by the time getUserInfo
                            // starts, and the view is notified only after the profile request
                            // succeeds.
                            Hawk.put("is_wx_login",true);
                            getUserInfo();
                        }
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        view.onLoginFailed(message);
                    }
                }));
    }

    @Override
    public void detach() {

    }

    /**
     * Overwrites the phone, auth and is_bind_card values stored at login with the profile values,
     * and adds bind_wx. It passes no activity to the observer, and a null profile is treated as a
     * failure with a toast.
     */
    private void getUserInfo(){
        Http.http.createApi(HttpApi.class).getUserInfo()
                .compose(CommonSchedulers.<UserInfoBean>io2main())
                .subscribe(new HttpObserver<UserInfoBean>(new RequestCallBack<UserInfoBean>() {
                    @Override
                    public void success(UserInfoBean bean) {
                        if(bean != null){
                            Hawk.put("phone",bean.getMobile());
                            Hawk.put("bind_wx",bean.getBindWx());
                            Hawk.put("is_bind_card",bean.getBindBankCard());
                            Hawk.put("auth",bean.getAuth());
                            view.onLoginSuccess();
                        }else{
                            ToastUtils.show("获取用户信息失败");
                        }
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        ToastUtils.show(message);
                    }
                }));
    }


    private void saveUserInfo(LoginBean bean){
        Hawk.put("token",bean.getToken());
        Hawk.put("auth",bean.getAuth());
        Hawk.put("is_bind_card",bean.getBindBankCard());
    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void unDisposable() {

    }


}
