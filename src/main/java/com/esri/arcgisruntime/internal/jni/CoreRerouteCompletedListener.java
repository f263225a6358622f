/*
 * Declares one callback that takes a tracking status and an error, so a lambda can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called when a route tracker finishes rerouting; the error is null on success.
 */
public interface CoreRerouteCompletedListener {
  void onRerouteCompleted(CoreTrackingStatus trackingStatus, CoreError error);
}
