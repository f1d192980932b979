package com.evlanex.njhealthy.common;

import io.reactivex.disposables.Disposable;

/**
 * What every presenter offers its screen. MyActivity and MyFragment call detach() when their view goes away.
 */
public interface BasePresenter {

    void start();

    void detach();

    void addDisposable(Disposable disposable);

    void unDisposable();
}
