package com.esri.arcgisruntime.internal.jni;

/**
 * Handed each new heading (degrees) of a core location data source.
 */
public interface u5 {
  void a(double heading);
}
