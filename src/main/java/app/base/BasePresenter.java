package app.base;

import a.b.h0;

import c.a.u0.b_2;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends NetworkCallback> implements Presenter {

    public b_2 disposables = new b_2();
    public WeakReference<V> viewRef;    //view接口类型弱引用

    public BasePresenter(@h0 WeakReference<V> weakReference) {
        viewRef = weakReference;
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
    public void detachView() {
        disposables.c();    //移除P中的所有订阅事件
        if (null != viewRef.get()) {
            viewRef.clear();   //清楚弱引用
        }
    }

}
