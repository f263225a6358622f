/*
 * Declares a one-method callback that takes three CoreDistance values in each call.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CoreMeasurementChangedCallback {
  void a(CoreDistance value0, CoreDistance value1, CoreDistance value2);
}
