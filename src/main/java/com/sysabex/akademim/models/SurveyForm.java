/*
 * Serializable survey form holding a list of questions, an allowEmpty flag and extra info text,
 * plus a toString that prints the questions and the flag.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

public class SurveyForm implements Serializable {

   private static final long serialVersionUID = 1L;

   private List<SurveyFormQuestion> formQuestions;

   /**
    * Primitive, so it defaults to false until set.
    */
   private boolean allowEmpty;

   private String additionalInfo;


   public List<SurveyFormQuestion> getFormQuestions() {
      return formQuestions;
   }

   public void setFormQuestions(List<SurveyFormQuestion> formQuestions) {
      this.formQuestions = formQuestions;
   }

   public boolean isAllowEmpty() {
      return allowEmpty;
   }

   public void setAllowEmpty(boolean allowEmpty) {
      this.allowEmpty = allowEmpty;
   }

   public String getAdditionalInfo() {
      return additionalInfo;
   }

   public void setAdditionalInfo(String additionalInfo) {
      this.additionalInfo = additionalInfo;
   }

   /**
    * formQuestions must be set before this runs, since its toString is called directly;
    * additionalInfo does not appear in the text.
    */
   @Override
   public String toString() {
      return "SurveyForm [formQuestions=" + formQuestions.toString() + ", allowEmpty=" + isAllowEmpty() + "]";
   }
}
