/*
 * A one-method callback type, so a lambda can be passed to setLocationChangedCallback.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Handed each new location of a core location data source.
 */
public interface CoreLocationChangedCallback {
  void a(CoreLocation location);
}
