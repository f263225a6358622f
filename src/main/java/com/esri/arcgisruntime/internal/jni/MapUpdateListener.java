/*
 * Parameterless notification callback with one method, so a lambda can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface MapUpdateListener {
  void onMapUpdated();
}
