package com.sysabex.akademim.enums;

/**
 * Server addresses that application communicates with.
 */

public enum PlatformAddress
{
    /**
     * These constants carry no address values themselves; each only names a choice.
     */
    TEST,
    STABLE,
    PREPROD,
    PROD
}
