package com.sysabex.akademim.enums;

/**
 * Type of the entity a page represents
 */

public enum EntityType {

    /**
     * These constants carry no extra data, only their names and declaration order.
     */
    NEWS, COURSE, PROGRAM, STATIC_PAGE

}
