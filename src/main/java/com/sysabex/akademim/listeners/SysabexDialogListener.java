/*
 * Callback pair for a dialog's positive and negative choices, both taking no arguments.
 */
package com.sysabex.akademim.listeners;

public interface SysabexDialogListener {
	void OnPositive();

	void OnNegative();
}
