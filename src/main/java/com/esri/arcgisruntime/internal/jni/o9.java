package com.esri.arcgisruntime.internal.jni;

/**
 * Told when a core location data source has stopped.
 */
public interface o9 {
  void a();
}
