/*
 * Maps sensor kinds to codes 0 to 5 in declaration order and decodes a code with fromValue; there
 * is no getter for the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SensorType {

  GPS(0),
  IBEACON(1),
  MAGNETOMETER(2),
  ACCELEROMETER(3),
  GYROSCOPE(4),
  WIFI(5);

  private final int mValue;

  SensorType(int value) {
    mValue = value;
  }

  public static SensorType fromValue(int value) {
    SensorType result = null;

    for (SensorType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // fromValue(5) gives WIFI, while 6 or any negative code throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreSensorType.values()");
    } else {
      return result;
    }
  }

}
