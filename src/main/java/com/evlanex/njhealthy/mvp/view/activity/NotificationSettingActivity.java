/*
 * Lets the user switch two server-side notification settings and shows whether the app may post
 * notifications at system level. initView fills the status label and registers this activity as
 * the listener of both switches, and initData fetches the saved settings to set the switches. Each
 * toggle sends the new state through setStatus; a failed request shows the error and moves the
 * switch back.
 */
package com.evlanex.njhealthy.mvp.view.activity;

import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.hjq.toast.ToastUtils;
import com.suke.widget.SwitchButton;
import com.evlanex.njhealthy.R;
import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.NotificationOperationBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationSettingActivity extends MyActivity implements SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.swbtn_activity)
    SwitchButton swbtnActivity;
    @BindView(R.id.swbtn_system)
    SwitchButton swbtnSystem;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    @Override
    protected void initView() {
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // The label shows one of two fixed strings for this true or false result.
        boolean areNotificationsEnable = manager.areNotificationsEnabled();
        tvStatus.setText(areNotificationsEnable ? "已开启" : "已关闭");

        swbtnSystem.setOnCheckedChangeListener(this);
        swbtnActivity.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        getStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_setting;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void getStatus() {
        Http.http.createApi(HttpApi.class).getNotificationInfo()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<List<NotificationOperationBean>>() {
                    @Override
                    public void success(List<NotificationOperationBean> data) {
                        // A null or empty list leaves both switches in their layout default.
                        if (data != null && data.size() > 0) {
                            for (NotificationOperationBean item : data) {
                                // Type 1 drives the system switch and type 3 the activity switch,
                                // and other types are ignored. Only a status of 1 checks a switch,
                                // so 0 or 2 leaves it unchecked.
                                switch (item.getMessageType()) {
                                    case 1:
                                        swbtnSystem.setChecked(item.getOperationStatus() == 1);
                                        break;
                                    case 3:
                                        swbtnActivity.setChecked(item.getOperationStatus() == 1);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        ToastUtils.show(message);
                    }
                }));
    }

    /**
     * Posts a JSON body with the two keys, e.g. operationStatus 1 and messageType 3 when the
     * activity switch is turned on. swBtn is the switch to roll back if the request fails.
     */
    private void setStatus(int messageType, int operationStatus, SwitchButton swBtn) {
        Map<String, Object> map = new HashMap<>();
        map.put("operationStatus", operationStatus);
        map.put("messageType", messageType);
        Http.http.createApi(HttpApi.class).setNotificationInfo(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(this, new RequestCallBack<String>() {
                    @Override
                    public void success(String data) {

                    }

                    @Override
                    public void fail(int errorCode, String message) {
                        ToastUtils.show(message);
                        // Restores the earlier position: if sending 1 failed, the switch goes back
                        // to unchecked, and if sending 0 failed, back to checked.
                        swBtn.setChecked(operationStatus == 0);
                    }
                }));

    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // The view id picks the message type, using the same 1 and 3 mapping as getStatus; checked
        // is sent as 1 and unchecked as 0.
        switch (view.getId()) {
            case R.id.swbtn_system:
                setStatus(1, isChecked ? 1 : 0, swbtnSystem);
                break;
            case R.id.swbtn_activity:
                setStatus(3, isChecked ? 1 : 0, swbtnActivity);
                break;
        }
    }
}
