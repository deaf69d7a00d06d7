/*
 * Names NativeQueryResponse with LogItem of AnswerQuestionLogItemDetail as its fixed payload type.
 */
package com.sysabex.akademim.models;

public class AnswerQuestionResponse extends NativeQueryResponse<LogItem<AnswerQuestionLogItemDetail>> {
    private static final long serialVersionUID = 5118323591583608396L;
}
