package com.esri.arcgisruntime.internal.jni;

/**
 * Called when a KML node's icon is updated. It has one abstract method, so lambdas fit.
 */
public interface CoreIconUpdatedCallbackListener {
  void onIconUpdated();
}
