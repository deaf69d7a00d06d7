package com.sysabex.dssgate;

/**
 * A presenter whose running requests can be stopped when its view goes away.
 */
public interface BasePresenter {

    void cancelRequests();
}
