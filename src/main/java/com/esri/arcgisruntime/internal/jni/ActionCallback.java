/*
 * Callback interface whose single method, onCompleted, takes no arguments and returns nothing.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ActionCallback {
  void onCompleted();
}
