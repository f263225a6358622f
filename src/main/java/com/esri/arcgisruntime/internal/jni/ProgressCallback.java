/*
 * A callback with one method, onProgressChanged, which carries no value; a lambda can implement
 * it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ProgressCallback {
  void onProgressChanged();
}
