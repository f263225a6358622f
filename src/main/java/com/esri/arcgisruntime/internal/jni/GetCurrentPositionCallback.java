/*
 * No-argument, no-result callback with one method, so a lambda is enough to implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface GetCurrentPositionCallback {
  void invoke();
}
