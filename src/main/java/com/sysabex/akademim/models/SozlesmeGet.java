/*
 * Serializable holder of four boolean flags, all false by default, each reachable both as a public
 * field and through its own getter and setter.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class SozlesmeGet implements Serializable {
	/**
	 * Public and also wrapped by accessors, so a write through either path changes the same value.
	 */
	public boolean L15 = false;
	public boolean L200 = false;
	public boolean L3 = false;
	public boolean L201 = false;

	public boolean isL15() {
		return L15;
	}

	public void setL15(boolean l15) {
		this.L15 = l15;
	}

	public boolean isL200() {
		return L200;
	}

	public void setL200(boolean l200) {
		this.L200 = l200;
	}

	public boolean isL3() {
		return L3;
	}

	public void setL3(boolean l3) {
		this.L3 = l3;
	}

	public boolean isL201() {
		return L201;
	}

	public void setL201(boolean l201) {
		this.L201 = l201;
	}

}
