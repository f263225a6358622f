/*
 * Declares the callback that reports a KML node and whether its balloon is now visible.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called when a KML node's balloon is shown or hidden. It has one abstract method, so lambdas fit.
 */
public interface CoreOnKMLNodeBalloonVisibilityChangedCallbackListener {
  void onKmlNodeBalloonVisibilityChanged(CoreKMLNode node, boolean visible);
}
