package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Payload of ValidateTokenResponse; no field of it is read.
 */
public class ValidateToken implements Serializable {

	private static final long serialVersionUID = 1L;
}
