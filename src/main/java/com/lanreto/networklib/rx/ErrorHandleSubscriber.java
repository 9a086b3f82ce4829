/*
 * Base RxJava2 Observer for requests. It registers its subscription with a shared
 * CompositeDisposable, routes each value to hooks that can be overridden, and turns errors into
 * toasts.
 */
package com.lanreto.networklib.rx;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.lanreto.networklib.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request, held in its presenter's disposables. A result goes onNext → doNext →
 * onSuccess (override the step you need); an error shows its message as a toast. onFinal runs once,
 * after the request completes or fails.
 */
public class ErrorHandleSubscriber<T> implements Observer<T> {

    private final CompositeDisposable disposables;
    private Disposable disposable;

    public ErrorHandleSubscriber(CompositeDisposable disposables) {
        this.disposables = disposables;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        // Added so that clearing the shared container cancels the request. A request disposed that
        // way gets no terminal event, so onFinal does not run.
        disposables.add(d);
    }

    @Override
    public void onNext(T t) {
        doNext(t);
    }

    public void doNext(T t) {
        onSuccess(t);
    }

    public void onSuccess(T t) {
    }

    /**
     * A refused answer shows the server's message; a failed connection or a bad answer a general one.
     */
    @Override
    public void onError(Throwable e) {
        // An ApiException with a null or empty message shows no toast; any other error always
        // shows the fixed text.
        String message = e instanceof ApiException ? e.getMessage() : "网络异常，请稍后重试";
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
        end();
    }

    @Override
    public void onComplete() {
        end();
    }

    public void onFinal() {
    }

    private void end() {
        // delete only removes the finished subscription from the container without disposing it,
        // which keeps the container from growing.
        disposables.delete(disposable);
        onFinal();
    }
}
