/*
 * Declares a callback with no arguments and no result.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Called when a route tracker starts rerouting. It has one abstract method, so lambdas fit.
 */
public interface CoreRerouteStartedListener {
  void onRerouteStarted();
}
