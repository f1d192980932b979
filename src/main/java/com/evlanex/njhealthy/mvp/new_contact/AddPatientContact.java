/*
 * Pairs a view and presenter for adding a patient through three requests: a TypeBean list for one
 * type string, an image upload with string params, and addPatient with a RequestBody.
 */
package com.evlanex.njhealthy.mvp.new_contact;

import com.evlanex.njhealthy.common.BasePresenter;
import com.evlanex.njhealthy.common.NewBaseView;
import com.evlanex.njhealthy.http.response.TypeBean;
import com.evlanex.njhealthy.http.response.UploadBean;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public interface AddPatientContact {
    interface View extends NewBaseView {

        void getTypeListSuccess(List<TypeBean> typeBeans);

        /**
         * side is the "side" value of the upload's params, or null when it had none.
         */
        void uploadImageSuccess(File file, String side, UploadBean uploadBean);

        /**
         * Carries no data, so the view gets no server reply for the added patient.
         */
        void addPatientSuccess();
    }

    interface Presenter extends BasePresenter {

        void getTypeList(String type);

        void upLoadImageFile(File file, Map<String, String> params);

        void addPatient(RequestBody requestBody);
    }
}
