/*
 * Declares a paired setter and getter for a String name.
 */
package com.esri.arcgisruntime.internal.jni;

public interface TextProperty {

  public void setName(String p_Name);

  public String getName();
}
