package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Summary of a related program; no field of it is read.
 */
public class ProgramSummary implements Serializable {

	private static final long serialVersionUID = 1L;
}
