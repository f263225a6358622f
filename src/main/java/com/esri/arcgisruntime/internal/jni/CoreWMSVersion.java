/*
 * Maps the native WMS version codes 0, 1 and 2 to constants, in declaration order.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreWMSVersion {

  V110(0),
  V111(1),
  V130(2);

  private final int mValue;

  CoreWMSVersion(int value) {
    mValue = value;
  }

  /**
   * Scans values() for an equal code; fromValue(1) gives V111, and 3 throws
   * UnsupportedOperationException.
   */
  public static CoreWMSVersion fromValue(int value) {
    CoreWMSVersion result = null;

    for (CoreWMSVersion enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreWMSVersion.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
