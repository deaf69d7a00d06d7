/*
 * Serializable page-status record for one program; it extends PageStatus and adds the program id,
 * its own id, a list of per-course statuses and three date values held as plain strings. Every
 * member is a getter or setter over one private field, with no parsing, validation or derived
 * values.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ProgramStatus extends PageStatus implements Serializable {
   private static final long serialVersionUID = 3278723827400443497L;
   private Long programId;
   private ArrayList<CourseStatus> courseStatusList;
   /**
    * The date fields are stored exactly as given, so any format is decided by whoever sets them.
    */
   private String lastTransactionDate;
   private String completionDateAsString;
   private Long id;
   private String lastTransactionDateForAppointedEducations;

   public Long getProgramId() {
      return programId;
   }

   public void setProgramId(final Long programId) {
      this.programId = programId;
   }

   public String getLastTransactionDate() {
      return lastTransactionDate;
   }

   public void setLastTransactionDate(final String lastTransactionDate) {
      this.lastTransactionDate = lastTransactionDate;
   }

   public String getCompletionDateAsString() {
      return this.completionDateAsString;
   }

   public void setCompletionDateAsString(final String completionDateAsString) {
      this.completionDateAsString = completionDateAsString;
   }
   public String getLastTransactionDateForAppointedEducations() {
	      return lastTransactionDateForAppointedEducations;
   }
   public void setLastTransactionDateForAppointedEducations(final String lastTransactionDateForAppointedEducations) {
	      this.lastTransactionDateForAppointedEducations = lastTransactionDateForAppointedEducations;
   }
public Long getId() {
	return id;
}
public void setId(Long id) {
	this.id = id;
}

/**
 * Returns the stored list itself, so callers that add to or remove from it change this object's
 * state; it is null until set.
 */
public ArrayList<CourseStatus> getCourseStatusList() {
	return courseStatusList;
}

public void setCourseStatusList(ArrayList<CourseStatus> courseStatusList) {
	this.courseStatusList = courseStatusList;
}

   
}
