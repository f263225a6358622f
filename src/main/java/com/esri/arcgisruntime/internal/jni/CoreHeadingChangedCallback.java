/*
 * Declares the one callback method a, which receives a heading as a double.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Handed each new heading (degrees) of a core location data source.
 */
public interface CoreHeadingChangedCallback {
  void a(double heading);
}
