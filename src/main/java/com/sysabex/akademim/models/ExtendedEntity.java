package com.sysabex.akademim.models;

/**
 * Base of the page models (PageSummary and its subclasses); it adds nothing to the id.
 */
public class ExtendedEntity extends IdBasedEntity {

	private static final long serialVersionUID = 1L;
}
