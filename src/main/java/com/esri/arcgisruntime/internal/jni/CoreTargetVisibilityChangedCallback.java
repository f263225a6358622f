/*
 * Declares a one-method interface whose method takes a CoreLineOfSightTargetVisibility value and
 * returns nothing.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CoreTargetVisibilityChangedCallback {
  void a(CoreLineOfSightTargetVisibility value);
}
