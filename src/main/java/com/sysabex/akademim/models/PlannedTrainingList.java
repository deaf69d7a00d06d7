/*
 * Holds one planned classroom session of a training: its id, educator and location, its start and
 * end kept as separate date and time strings, and the seances it is made of. All fields are read
 * through getters.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

/**
 * A planned (classroom) session of a training, with its seances.
 */
public class PlannedTrainingList implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String educator;
	private String location;
	/**
	 * Dates and times are kept as display strings, so this class does no parsing or time
	 * arithmetic on them.
	 */
	private String startDateFormatted;
	private String startTimeFormatted;
	private String endDateFormatted;
	private String endTimeFormatted;
	/**
	 * Each Seance carries its own formatted start, location and educator.
	 */
	private List<Seance> seanceList;

	public Long getId() {
		return id;
	}

	public String getEducator() {
		return educator;
	}

	public String getLocation() {
		return location;
	}

	public String getStartDateFormatted() {
		return startDateFormatted;
	}

	public String getStartTimeFormatted() {
		return startTimeFormatted;
	}

	public String getEndDateFormatted() {
		return endDateFormatted;
	}

	public String getEndTimeFormatted() {
		return endTimeFormatted;
	}

	public List<Seance> getSeanceList() {
		return seanceList;
	}
}
