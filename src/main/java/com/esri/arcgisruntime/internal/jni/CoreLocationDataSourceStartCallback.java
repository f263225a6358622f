package com.esri.arcgisruntime.internal.jni;

/**
 * Told when a core location data source has started.
 */
public interface CoreLocationDataSourceStartCallback {
  void a();
}
