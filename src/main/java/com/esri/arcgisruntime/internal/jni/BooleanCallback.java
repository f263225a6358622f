/*
 * Callback interface whose single method receives one boolean result.
 */
package com.esri.arcgisruntime.internal.jni;

public interface BooleanCallback {
  void accept(boolean result);
}
