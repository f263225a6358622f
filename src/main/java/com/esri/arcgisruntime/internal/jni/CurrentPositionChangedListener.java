/*
 * Callback receiving one double each time onCurrentPositionChanged is called.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CurrentPositionChangedListener {
  void onCurrentPositionChanged(double value);
}
