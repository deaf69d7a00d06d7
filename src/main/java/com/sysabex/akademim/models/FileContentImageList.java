package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * An image of a file content; no field of it is read.
 */
public class FileContentImageList implements Serializable {

	private static final long serialVersionUID = 1L;
}
