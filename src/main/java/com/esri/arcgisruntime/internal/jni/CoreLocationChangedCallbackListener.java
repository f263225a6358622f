/*
 * The listener type taken by CoreLocationDisplay.setLocationChangedCallbackListener and handed
 * straight to native code.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called with each new location of a location display. It has one abstract method, so lambdas fit.
 */
public interface CoreLocationChangedCallbackListener {
  void onLocationChanged(CoreLocation location);
}
