/*
 * Callback interface whose single method is handed a CoreRequest to handle.
 */
package com.esri.arcgisruntime.internal.jni;

public interface RequestCallback {
  void handle(CoreRequest request);
}
