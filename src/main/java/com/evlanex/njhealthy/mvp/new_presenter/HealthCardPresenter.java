/*
 * Supplies a health-card screen with three results: the user's patient list, one patient's info
 * looked up by id, and a count of supporting hospitals. Each call builds an HttpApi proxy, applies
 * io2main and subscribes a callback-only HttpObserver. No activity is ever attached, so the view
 * need not be a MyActivity. Network failures go to view.showErrorMsg, while each method handles a
 * null success payload in its own way.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.PatientBean;
import com.evlanex.njhealthy.http.response.UserInfoBean;
import com.evlanex.njhealthy.mvp.new_contact.HealthCardContact;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

public class HealthCardPresenter implements HealthCardContact.Presenter {

    HealthCardContact.View view;

    public HealthCardPresenter(HealthCardContact.View view) {
        this.view = view;
    }

    @Override
    public void getPatientList(boolean isLoad) {
        Http.http.createApi(HttpApi.class)
                .getPatientList()
                .compose(CommonSchedulers.<List<PatientBean>>io2main())
                .subscribe(new HttpObserver<List<PatientBean>>(new RequestCallBack<List<PatientBean>>() {
                    @Override
                    public void success(List<PatientBean> data) {
                        view.getPatientListSuccess(data);
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void getPatientHealthCardId(String patientId) {
        // The patient id string goes to getPatientInfo unchanged, and the UserInfoBean response is
        // checked below before the view sees it.
        Http.http.createApi(HttpApi.class)
                .getPatientInfo(patientId)
                .compose(CommonSchedulers.<UserInfoBean>io2main())
                .subscribe(new HttpObserver<UserInfoBean>(new RequestCallBack<UserInfoBean>() {
                    @Override
                    public void success(UserInfoBean data) {
                        // A successful response may still carry null data, so the view is called
                        // only with a non-null UserInfoBean.
                        if (data != null) {
                            view.getPatientHealthCardIdSuccess(data);
                        } else {
                            // On null data the view gets no callback at all; a fixed toast is
                            // shown instead.
                            ToastUtils.show("获取电子健康卡失败");
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void getSupportHospitalCount() {
        Http.http.createApi(HttpApi.class)
                .getSupportHospitalCount()
                .compose(CommonSchedulers.<Map<String, String>>io2main())
                .subscribe(new HttpObserver<Map<String, String>>(new RequestCallBack<Map<String, String>>() {
                    @Override
                    public void success(Map<String, String> data) {
                        if (data != null) {
                            // Reads the "num" entry and appends 家; for example, {"num":"12"} gives
                            // "12家". If the key is missing, get returns null and string
                            // concatenation yields "null家".
                            view.getSupportHospitalCountSuccess(data.get("num") + "家");
                        } else {
                            // A null map is shown as a count of zero, so on success the view
                            // always receives a string.
                            view.getSupportHospitalCountSuccess("0家");
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        view.showErrorMsg(msg);
                    }
                }));
    }

    @Override
    public void detach() {

    }

    @Override
    public void addDisposable(Disposable disposable) {
    }

    @Override
    public void start() {
    }

    @Override
    public void unDisposable() {
    }
}
