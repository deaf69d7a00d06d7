package com.sysabex.akademim.enums;

/**
 * Type of the dialogs that implemented
 */

public enum SysabexDialogType {
    /**
     * Plain constants with no fields; only their names and declaration order tell them apart.
     */
    BILGI, HATA, UYARI, BASARI
}
