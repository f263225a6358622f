package com.esri.arcgisruntime.internal.jni;

/**
 * Told when a core location data source has stopped.
 */
public interface CoreLocationDataSourceStopCallback {
  void a();
}
