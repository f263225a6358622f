/*
 * Single void, parameterless invoke method; a lambda or method reference can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface GetTotalDurationCallback {
  void invoke();
}
