/*
 * Declares the callback that receives each new CoreTrackingStatus.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called with each new tracking status of a route tracker. It has one abstract method, so lambdas fit.
 */
public interface CoreTrackingStatusChangedListener {
  void onTrackingStatusChanged(CoreTrackingStatus trackingStatus);
}
