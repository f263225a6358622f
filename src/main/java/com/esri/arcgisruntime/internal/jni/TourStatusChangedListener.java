/*
 * A single-method callback that is handed the new TourStatus constant on each change.
 */
package com.esri.arcgisruntime.internal.jni;

public interface TourStatusChangedListener {
  void onTourStatusChanged(TourStatus value);
}
