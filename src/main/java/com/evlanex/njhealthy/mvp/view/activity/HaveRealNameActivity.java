/*
 * Shows the signed-in user's real name, ID number and ID type, read-only. There is no presenter:
 * initData calls the user-info API directly, moves the result to the main thread with io2main and
 * fills the three text views. A failure is shown as a toast.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.UserInfoBean;

public class HaveRealNameActivity extends MyActivity {

    @BindView(R.id.real_name)
    TextView realName;
    @BindView(R.id.idCard_number)
    TextView idCardNumber;
    @BindView(R.id.cardType)
    TextView cardType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_have_real_name;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Returning null means this screen has no mPresenter to use.
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        Http.http.createApi(HttpApi.class).getUserInfo()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver(new RequestCallBack<UserInfoBean>() {
                    @Override
                    public void success(UserInfoBean bean) {
                        // A null body leaves the views as the layout defines them, and no error is
                        // shown.
                        if (bean != null) {
                            realName.setText(bean.getRealName());
                            idCardNumber.setText(bean.getIdNo());
                            cardType.setText(bean.getIdTypeName());
                        }
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        // The server's message is shown as it is, and the three fields stay
                        // unfilled.
                        ToastUtils.show(errorMsg);
                    }
                }));
    }
}
