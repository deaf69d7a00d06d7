package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

/**
 * An organisation the user belongs to, with its enabled features and its look.
 */
public class Corporation implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private List<Feature> features;
	private CorporationUi ui;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Feature> getFeatures() {
		return features;
	}

	public CorporationUi getUi() {
		return ui;
	}
}
