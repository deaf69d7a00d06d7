/*
 * Serializable pairing of a User with a Corporation.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;

public class UserCodeLogin implements Serializable {
   private static final long serialVersionUID = 4319093079115850595L;
   private User user;
   private Corporation organisation;

   /**
    * As the only declared constructor, it means both values are supplied at creation, though
    * either may be null and both can be replaced later by the setters.
    */
   public UserCodeLogin(User user, Corporation organisation) {
      this.user = user;
      this.organisation = organisation;
   }

   public User getUser() {
      return user;
   }

   public void setUser(User user) {
      this.user = user;
   }

   public Corporation getOrganisation() {
      return organisation;
   }

   public void setOrganisation(Corporation organisation) {
      this.organisation = organisation;
   }
}
