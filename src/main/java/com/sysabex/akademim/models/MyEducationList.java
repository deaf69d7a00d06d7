/*
 * Wraps one list of Page objects in a Serializable holder; the list starts null, and the setter
 * stores the caller's reference as given.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MyEducationList implements Serializable {


	private static final long serialVersionUID = -414042163421970165L;
	private ArrayList<Page> myEducations;

	public ArrayList<Page> getMyEducations() {
		return myEducations;
	}

	public void setMyEducations(ArrayList<Page> myEducations) {
		this.myEducations = myEducations;
	}

	

}
