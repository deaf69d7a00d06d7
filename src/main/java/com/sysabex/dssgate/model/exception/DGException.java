package com.sysabex.dssgate.model.exception;

/**
 * Thrown when a login start is missing something it needs; the type tells what.
 */
public class DGException extends Exception {

    public DGException(DGExceptionType type) {
        super(type.name());
    }
}
