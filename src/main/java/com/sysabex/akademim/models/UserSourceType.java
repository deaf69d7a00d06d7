/*
 * Holds five String constants naming user source types; because they are Strings, compare them
 * with equals rather than ==.
 */
package com.sysabex.akademim.models;

public class UserSourceType {
   public final static String SYSABEX = "SYSABEX";
   public final static String KKTCELL = "KKTCELL";
   public final static String SOL_SYSABEX = "SOL_SYSABEX";
   public final static String SOL = "SOL";
   public final static String NON_SYSABEX = "NON_SYSABEX";


}
