/*
 * Declares a callback with no arguments, so listeners learn only that a change happened.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called when the origin camera of a camera controller changes. It has one abstract method, so lambdas fit.
 */
public interface CoreOriginCameraChangedCallbackListener {
  void onOriginCameraChanged();
}
