/*
 * BaseActivity calls onCreate after initPresenter and detachView after super.onDestroy.
 */
package app.base;

/**
 * What a screen calls on its presenter: onCreate once the screen is created, detachView when it is
 * destroyed.
 */
public interface Presenter {
    void onCreate();

    void detachView();
}
