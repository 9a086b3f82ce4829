package app.base;

import androidx.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends NetworkCallback> implements Presenter {

    public CompositeDisposable disposables = new CompositeDisposable();
    public WeakReference<V> viewRef;    //view接口类型弱引用

    public BasePresenter(@NonNull WeakReference<V> weakReference) {
        viewRef = weakReference;
    }

    /**
     * Called once when the view is created; subscribes the presenter's event-bus listeners.
     */
    @Override
    public void onCreate() {
        addRxEvent();
    }

    /**
     * Subscribes to app events; add each Disposable to disposables so detachView ends it.
     */
    public void addRxEvent() {
    }


    /**
     * Only calls onDetach, which is empty here; disposables stay live until detachView.
     */
    public void destroy() {
        onDetach();
    }


    public void onDetach() {
    }

    /**
     * viewRef must be non-null; after this, its get returns null.
     */
    @Override
    public void detachView() {
        disposables.clear();    //移除P中的所有订阅事件
        if (null != viewRef.get()) {
            viewRef.clear();   //清楚弱引用
        }
    }

}
