/*
 * Serializable token payload pairing a validation response with a list of Corporation entries.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.List;

public class Token implements Serializable {
   private static final long serialVersionUID = 8490635889489924519L;
   private ValidationResponse validationResponse;
   /**
    * Null until set; the getter returns the stored list, so changes to it show in this object.
    */
   private List<Corporation> organisationList;

   public ValidationResponse getValidationResponse() {
      return validationResponse;
   }

   public void setValidationResponse(ValidationResponse validationResponse) {
      this.validationResponse = validationResponse;
   }

   public List<Corporation> getOrganisationList() {
      return organisationList;
   }

   public void setOrganisationList(List<Corporation> organisationList) {
      this.organisationList = organisationList;
   }
}
