package com.galnolix.app.jqsoftapp.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hands an Rx answer to a ResponseCallBack: progress starts on subscribe and ends on completion or
 * error; a failure reaches onFault with its message.
 */
public class BaseObserver<T> implements Observer<T> {

    private final ResponseCallBack<T> callBack;

    public BaseObserver(ResponseCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable d) {
        callBack.startProgress();
    }

    @Override
    public void onNext(T t) {
        callBack.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        callBack.cancelProgress();
        callBack.onFault(e.getMessage());
    }

    @Override
    public void onComplete() {
        callBack.cancelProgress();
    }

    public interface ResponseCallBack<T> {
        void onFault(String errorMsg);

        void onSuccess(T t);

        void startProgress();

        void cancelProgress();
    }
}
