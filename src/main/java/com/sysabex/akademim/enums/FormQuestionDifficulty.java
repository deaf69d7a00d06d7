package com.sysabex.akademim.enums;

/**
 * Difficulty level of the form question
 */

public enum FormQuestionDifficulty
{
    /**
     * Listed from easiest to hardest, so ordinal order follows difficulty.
     */
    VERY_EASY,
    EASY,
    MEDIUM,
    HARD,
    VERY_HARD
}
