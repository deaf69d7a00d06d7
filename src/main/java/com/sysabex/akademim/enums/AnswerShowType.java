/*
 * Lists three choices for when quiz answers are shown. Each constant carries a fixed key,
 * "AnswerShowType." followed by its own name, which getI18nKey returns.
 */
package com.sysabex.akademim.enums;

public enum  AnswerShowType {
    SHOW_AT_THE_END_QUIZ("AnswerShowType.SHOW_AT_THE_END_QUIZ"),
    SHOW_AT_THE_END_QUESTION("AnswerShowType.SHOW_AT_THE_END_QUESTION"),
    NO_SHOW("AnswerShowType.NO_SHOW");

    private final String i18nKey;

    AnswerShowType(String i18nKey) {
        this.i18nKey = i18nKey;
    }

    public String getI18nKey() {
        return i18nKey;
    }
}
