/*
 * Declares one parameterless notification; the new status is not passed, so implementations must
 * read it elsewhere.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called when a KML node's refresh status changes. It has one abstract method, so lambdas fit.
 */
public interface CoreRefreshStatusChangedCallbackListener {
  void onRefreshStatusChanged();
}
