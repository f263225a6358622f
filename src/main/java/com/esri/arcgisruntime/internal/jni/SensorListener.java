/*
 * Single-method interface; onSensorData hands the implementer a SensorType constant.
 */
package com.esri.arcgisruntime.internal.jni;

public interface SensorListener {
  void onSensorData(SensorType data);
}
