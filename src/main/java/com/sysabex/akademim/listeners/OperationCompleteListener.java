/*
 * Callback with a single no-argument method that signals an operation has finished.
 */
package com.sysabex.akademim.listeners;

public interface OperationCompleteListener {
	void OnComplete();
}
