package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Validation part of the token answer; no field of it is read.
 */
public class ValidationResponse implements Serializable {

	private static final long serialVersionUID = 1L;
}
