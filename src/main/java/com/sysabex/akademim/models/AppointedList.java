/*
 * A named ArrayList of Page, so the list type can be referred to without generics.
 */
package com.sysabex.akademim.models;

import java.io.Serializable;
import java.util.ArrayList;

public class AppointedList extends ArrayList<Page> implements Serializable{
    private static final long serialVersionUID = 8988994807458121489L;
}
