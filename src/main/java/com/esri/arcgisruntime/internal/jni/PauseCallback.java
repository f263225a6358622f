/*
 * A callback with one method, invoke, that takes no arguments and returns nothing, so a lambda can
 * implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface PauseCallback {
  void invoke();
}
