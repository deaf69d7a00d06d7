/*
 * Binds NativeQueryResponse to a QuizAttemtResult payload and adds only a serialVersionUID.
 */
package com.sysabex.akademim.models;

public class FinishQuizResponse extends NativeQueryResponse<QuizAttemtResult> {
    private static final long serialVersionUID = -7740297827121513719L;

}
