/*
 * Callback that receives a network call's raw response text or the exception that ended it.
 */
package com.sysabex.akademim.listeners;

public interface NetworkListener {
	void OnResponse(String response);
	void OnFail(Exception exception);
}
