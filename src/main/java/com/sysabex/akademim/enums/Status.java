package com.sysabex.akademim.enums;

/**
 * Status of a price. Gson maps the JSON name to the constant; an unknown name reads null.
 */

public enum Status {

    ACTIVE

}
