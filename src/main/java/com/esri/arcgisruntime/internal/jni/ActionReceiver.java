/*
 * Single-method interface; implementers supply onFinished, a no-argument callback with no result.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ActionReceiver {
  void onFinished();
}
