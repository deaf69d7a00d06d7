package com.sysabex.akademim.enums;

/**
 * Which dialog belongs to specified content (appearance) and behaviour
 */

public enum SysabexLoginDialogContent {
    /**
     * Plain constants with no fields; only their names and declaration order tell them apart.
     */
    DEFAULT, WATCH_LIST, EXTERNAL_SITE
}
