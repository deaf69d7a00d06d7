package com.sysabex.dssgate.model.exception;

/**
 * Why a login could not be started.
 */
public enum DGExceptionType {
    ERROR_NO_APP_ID_FOUND,
    ERROR_NO_FRAGMENT_ACTIVITY_FOUND
}
