package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * A consent set of SozlesmePermission; no field of it is read.
 */
public class SozlesmeSet implements Serializable {

	private static final long serialVersionUID = 1L;
}
