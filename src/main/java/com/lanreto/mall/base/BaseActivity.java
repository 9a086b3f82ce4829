/*
 * Ties each screen's layout, presenter lifecycle and network feedback together. onCreate sets the
 * layout, lets the subclass build mPresenter and starts it, and onDestroy detaches it. The
 * NetworkCallback methods turn request start and end into showing and hiding the shared loading
 * dialog.
 */
package com.lanreto.mall.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;

import app.base.BasePresenter;
import app.base.NetworkCallback;
import app.ui.dialog.LoadingHelper;

/**
 * Every screen: shows getLayoutId(), builds its presenter in initPresenter() and detaches it on
 * destroy. Network start/end show and hide the loading dialog; a result message is toasted.
 */
public abstract class BaseActivity<P extends BasePresenter<?>> extends AppCompatActivity implements NetworkCallback {

    protected P mPresenter;

    /**
     * A flag a screen may set before super.onCreate (MainActivity does); nothing here reads it.
     */
    protected boolean firstLoad;

    public abstract void initPresenter();

    public abstract int getLayoutId();

    public P getPresenter() {
        return mPresenter;
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initPresenter();
        // initPresenter may leave mPresenter null, and such a screen simply gets no presenter
        // calls.
        if (mPresenter != null) {
            mPresenter.onCreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void onNetWorkStart() {
        // A request started while the screen is being destroyed would otherwise attach a dialog to
        // a dead window.
        if (!isDestroyed()) {
            LoadingHelper.show(this);
        }
    }

    @Override
    public void onNetResult(String data) {
        ToastUtils.showShort(data);
    }

    @Override
    public void onNetWorkEnd() {
        // Dismisses whichever dialog LoadingHelper holds, even one shown by another screen.
        LoadingHelper.dismiss();
    }
}
