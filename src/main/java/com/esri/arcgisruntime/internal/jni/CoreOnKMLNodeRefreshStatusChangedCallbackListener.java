/*
 * Declares the callback that hands over a KML node together with its new CoreKMLRefreshStatus
 * value.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called when the refresh status of a node of a KML dataset changes. It has one abstract method, so lambdas fit.
 */
public interface CoreOnKMLNodeRefreshStatusChangedCallbackListener {
  void onKmlNodeRefreshStatusChanged(CoreKMLNode node, CoreKMLRefreshStatus refreshStatus);
}
