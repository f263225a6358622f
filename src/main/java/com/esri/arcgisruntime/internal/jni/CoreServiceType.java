/*
 * Translates native integer codes into service types and back, using a scan of values() to find
 * each code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreServiceType {

  UNKNOWN(-1),
  MAPSERVICE(0),
  IMAGESERVICE(1),
  FEATURESERVICE(2);

  private final int mValue;

  CoreServiceType(int value) {
    mValue = value;
  }

  public static CoreServiceType fromValue(int value) {
    CoreServiceType result = null;

    for (CoreServiceType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      // UNKNOWN covers -1, so fromValue(-1) returns it, but an unlisted code such as 3 throws.
      throw new UnsupportedOperationException("Value " + value + " not found in CoreServiceType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
