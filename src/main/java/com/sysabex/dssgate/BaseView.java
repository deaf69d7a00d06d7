package com.sysabex.dssgate;

/**
 * A view driven by presenter P: it gets its presenter, shows or hides the loading state and
 * reports a lost gateway session.
 */
public interface BaseView<P> {

    void attachPresenter(P presenter);

    void showLoading();

    void hideLoading();

    void showSessionLost();
}
