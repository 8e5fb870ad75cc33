/*
 * Name and value pair; flags starts as null and index as -1 until assigned.
 */
package com.cyletro.rdisplay.model;

public final class Option {
   public String name = "";
   public String value = "";
   public boolean[] flags = null;
   public int index = -1;
}
