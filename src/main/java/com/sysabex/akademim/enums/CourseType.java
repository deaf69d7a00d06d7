/*
 * Lists the twelve kinds of course content. Each constant is paired with a key of the form
 * "CourseType." plus its name, for example CourseType.PDF, which getI18nKey returns unchanged.
 */
package com.sysabex.akademim.enums;

/**
 * Type of the course
 */

public enum CourseType {
    LIVE_STREAM("CourseType.LIVE_STREAM"),
    VIDEO("CourseType.VIDEO"),
    ELEARNING("CourseType.ELEARNING"),
    ASSESSMENT("CourseType.ASSESSMENT"),
    EXTERNAL_SITE("CourseType.EXTERNAL_SITE"),
    QUIZ("CourseType.QUIZ"),
    HTML("CourseType.HTML"),
    AUDIO("CourseType.AUDIO"),
    POWERPOINT("CourseType.POWERPOINT"),
    PDF("CourseType.PDF"),
    IN_CLASS("CourseType.IN_CLASS"),
    SURVEY("CourseType.SURVEY");

    private final String i18nKey;

    CourseType(String i18nKey) {
        this.i18nKey = i18nKey;
    }

    public String getI18nKey() {
        return i18nKey;
    }
}
