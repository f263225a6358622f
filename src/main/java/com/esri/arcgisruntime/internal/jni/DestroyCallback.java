/*
 * No-argument, no-result callback; it has one method, so a lambda can implement it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface DestroyCallback {
  void invoke();
}
