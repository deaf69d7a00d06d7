package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

/**
 * Content category; children form the category tree. A null showInCategoryTree counts as shown.
 */
public class Category implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String title;
	private String slug;
	private Boolean showInCategoryTree;
	private List<Category> children;

	public Long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSlug() {
		return slug;
	}

	public Boolean getShowInCategoryTree() {
		return showInCategoryTree;
	}

	public List<Category> getChildren() {
		return children;
	}
}
