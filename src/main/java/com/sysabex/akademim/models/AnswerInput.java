/*
 * Plain request object for one answer: a question id, the chosen option ids, an attendee id, an
 * attempt id and free text, all set by callers and read back unchanged.
 */
package com.sysabex.akademim.models;

import java.util.List;

public class AnswerInput {

    private Long questionId;

    /**
     * Ids of the selected options; the setter stores the caller's list itself, so later changes to
     * that list show through the getter.
     */
    private List<Long> optionList;

    private Long trainingAttendeId;

    private Long attemptId;

    private String openEndedAnswer;

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public List<Long> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<Long> optionList) {
        this.optionList = optionList;
    }

    public Long getTrainingAttendeId() {
        return trainingAttendeId;
    }

    public void setTrainingAttendeId(Long trainingAttendeId) {
        this.trainingAttendeId = trainingAttendeId;
    }

    public Long getAttemptId() {
        return attemptId;
    }

    public void setAttemptId(Long attemptId) {
        this.attemptId = attemptId;
    }

    public String getOpenEndedAnswer() {
        return openEndedAnswer;
    }

    public void setOpenEndedAnswer(String openEndedAnswer) {
        this.openEndedAnswer = openEndedAnswer;
    }
}
