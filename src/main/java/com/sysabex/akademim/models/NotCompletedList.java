/*
 * Wraps one list of Page objects in a Serializable holder; the list stays null until set, and the
 * getter returns the stored reference itself, not a copy.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

public class NotCompletedList implements Serializable {


	private static final long serialVersionUID = -4140425863488970195L;
	private ArrayList<Page> notCompletedContents;

	public ArrayList<Page> getNotCompletedContents() {
		return notCompletedContents;
	}

	public void setNotCompletedContents(ArrayList<Page> notCompletedContents) {
		this.notCompletedContents = notCompletedContents;
	}

	

}
