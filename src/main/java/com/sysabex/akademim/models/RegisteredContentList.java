/*
 * A list of Long values as its own class; it inherits all ArrayList behaviour and adds none.
 */
package com.sysabex.akademim.models;

import java.util.ArrayList;

public class RegisteredContentList extends ArrayList<Long> {
   private static final long serialVersionUID = -4566860504012068934L;
}
