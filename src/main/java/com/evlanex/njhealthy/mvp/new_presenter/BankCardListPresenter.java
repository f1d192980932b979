/*
 * Lists the user's bank cards and unbinds one card by its id, reporting both outcomes to the view.
 * Both calls cast the view to MyActivity for HttpObserver, except that the list call passes null
 * instead when showLoading is false. Failures in both calls go to view.showErrorMsg.
 */
package com.evlanex.njhealthy.mvp.new_presenter;

import com.evlanex.njhealthy.common.MyActivity;
import com.evlanex.njhealthy.http.CommonSchedulers;
import com.evlanex.njhealthy.http.Http;
import com.evlanex.njhealthy.http.HttpApi;
import com.evlanex.njhealthy.http.HttpObserver;
import com.evlanex.njhealthy.http.RequestCallBack;
import com.evlanex.njhealthy.http.response.BankCardBean;
import com.evlanex.njhealthy.http.util.RequestBodyUtil;
import com.evlanex.njhealthy.mvp.new_contact.BankCardListContact;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardListPresenter implements BankCardListContact.Presenter {

    BankCardListContact.View view;

    public BankCardListPresenter(BankCardListContact.View view) {
        this.view = view;
    }

    /**
     * showLoading only decides whether the view or null is handed to HttpObserver. The success and
     * failure paths are the same either way.
     */
    @Override
    public void getMyBankCardList(boolean showLoading) {
        Http.http.createApi(HttpApi.class)
                .getMyBankCardList()
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(showLoading ? (MyActivity)view : null, new RequestCallBack<List<BankCardBean>>() {
                    @Override
                    public void success(List<BankCardBean> response) {
                        view.getMyBankCardListSuccess(response);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
                    }
                }));
    }

    /**
     * Builds a one-entry map and lets RequestBodyUtil.creatJsonRequestBody turn it into the body;
     * for id "42" the map is {userBankCardId=42}. isNeedToAdd is never sent to the server. It is
     * only carried through unchanged to view.unbindSuccess once the unbind succeeds.
     */
    @Override
    public void unbindBankCard(String userBankCardId, boolean isNeedToAdd) {
        Map<String, Object> map = new HashMap<>();
        map.put("userBankCardId", userBankCardId);
        Http.http.createApi(HttpApi.class)
                .unbindBankCard(RequestBodyUtil.creatJsonRequestBody(map))
                .compose(CommonSchedulers.io2main())
                .subscribe(new HttpObserver<>(((MyActivity)view), new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        view.unbindSuccess(isNeedToAdd);
                    }

                    @Override
                    public void fail(int errorCode, String errorMsg) {
                        view.showErrorMsg(errorMsg);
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
