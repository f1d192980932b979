/*
 * Backs the add-patient form with three independent requests: loading a type list for a given type
 * key, uploading an image file, and saving the patient record. Each result comes back through its
 * own method on the view. Every request casts the view to MyActivity for HttpObserver, so the view
 * must be one. Upload failures reach the view through showErrorMsg, while the type list and save
 * calls only show a toast.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.hjq.toast.ToastUtils;
import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.AddPatientContact;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class AddPatientPresenter implements AddPatientContact.Presenter {

    AddPatientContact.View view;

    public AddPatientPresenter(AddPatientContact.View view) {
        this.view = view;
    }

    @Override
    public void getTypeList(String type) {
        Http.http.createApi(HttpApi.class)
                .getTypeList(type)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<List<TypeBean>>() {
                    @Override
                    public void success(List<TypeBean> response) {
                        view.getTypeListSuccess(response);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    /**
     * RequestBodyUtil turns the file into a multipart part, and params are sent with it as extra
     * fields. On success, params is read again for its "side" entry, and the view gets the same
     * file, that value and the server's UploadBean. If the map has no "side" key, Map.get gives
     * null there. The map is read only when the reply arrives, so changing it after the call
     * changes what the view receives.
     */
    @Override
    public void upLoadImageFile(File file, Map<String, String> params) {
        Http.http.createApi(HttpApi.class)
                .uploadNew(RequestBodyUtil.fileToMultipartBodyPart(file), params)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>((MyActivity)view, new RequestCallBack<UploadBean>() {

                    @Override
                    public void success(UploadBean response) {
                        view.uploadImageSuccess(file, params.get("side"), response);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }

    /**
     * Only completion matters here. The String reply is discarded and view.addPatientSuccess is
     * called with no arguments.
     */
    @Override
    public void addPatient(RequestBody requestBody) {
        Http.http.createApi(HttpApi.class)
                .savePatientInfo(requestBody)
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        view.addPatientSuccess();
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        ToastUtils.show(errorMsg);
                    }
                }));
    }

    @Override
    public void addDisposable(Disposable disposable) {

    }

    @Override
    public void start() {

    }

    @Override
    public void detach() {

    }

    @Override
    public void unDisposable() {

    }
}
