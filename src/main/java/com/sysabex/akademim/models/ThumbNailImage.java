package com.sysabex.akademim.models;

import java.io.Serializable;

/**
 * Thumbnail image of a page or certificate; no field of it is read.
 */
public class ThumbNailImage implements Serializable {

	private static final long serialVersionUID = 1L;
}
