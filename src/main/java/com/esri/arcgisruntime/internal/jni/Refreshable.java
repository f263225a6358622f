/*
 * Declares one no-argument refresh method that returns nothing.
 */
package com.esri.arcgisruntime.internal.jni;

public interface Refreshable {

  void refresh();
}
