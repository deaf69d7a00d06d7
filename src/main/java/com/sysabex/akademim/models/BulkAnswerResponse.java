/*
 * Binds NativeQueryResponse to QuizAttemtResult, fixing the payload type in a named class.
 */
package com.sysabex.akademim.models;

public class BulkAnswerResponse extends NativeQueryResponse<QuizAttemtResult> {

    private static final long serialVersionUID = 5937911200633888200L;
}
