/*
 * Maps native integer unit-mode codes to Java. Only USERDEFINED, with code 0, exists, so creating
 * a CoreMapView always sends 0.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreMapViewUnitMode {

  USERDEFINED(0);

  private final int mValue;

  CoreMapViewUnitMode(int value) {
    mValue = value;
  }

  public static CoreMapViewUnitMode fromValue(int value) {
    // Any code other than 0 throws UnsupportedOperationException after the scan of values() finds
    // no match.
    CoreMapViewUnitMode result = null;

    for (CoreMapViewUnitMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreMapViewUnitMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
