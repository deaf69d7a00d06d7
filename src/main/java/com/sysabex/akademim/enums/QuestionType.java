/*
 * Lists three question kinds, two with selectable options and one open-ended. Each constant
 * carries a key made of "QuestionType." plus the constant's name, which getI18nKey returns.
 */
package com.sysabex.akademim.enums;

/**
 * Type of the questions
 */

public enum QuestionType
{
    FORM_MULTI_OPTION_SELECTABLE("QuestionType.FORM_MULTI_OPTION_SELECTABLE"),
    SINGLE_OPTION_SELECTABLE("QuestionType.SINGLE_OPTION_SELECTABLE"),
    OPEN_ENDED_QUESTION("QuestionType.OPEN_ENDED_QUESTION");

    private final String i18nKey;

    QuestionType(String i18nKey)
    {
        this.i18nKey = i18nKey;
    }

    public String getI18nKey()
    {
        return i18nKey;
    }
}
