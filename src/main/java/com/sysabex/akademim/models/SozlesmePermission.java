/*
 * Serializable wrapper holding one SozlesmeSet, null until setGuaPermission runs.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class SozlesmePermission implements Serializable {
	private SozlesmeSet guaPermission;

	public SozlesmeSet getGuaPermission() {
		return guaPermission;
	}

	public void setGuaPermission(SozlesmeSet guaPermission) {
		this.guaPermission = guaPermission;
	}

}
