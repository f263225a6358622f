/*
 * A single-method callback that receives the new total duration as a double.
 */
package com.esri.arcgisruntime.internal.jni;

public interface TotalDurationChangedListener {
  void onTotalDurationChanged(double value);
}
