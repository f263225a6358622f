/*
 * Declares a single no-argument void method, a, for implementors to supply.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CoreIsPausedChangedCallback {
  void a();
}
