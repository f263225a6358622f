/*
 * Maps the overlap handling modes OVERLAP, DISSOLVE and SPLIT to codes 0, 1 and 2 and converts
 * both ways with getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ServiceAreaOverlapGeometry {

  OVERLAP(0),
  DISSOLVE(1),
  SPLIT(2);

  private final int mValue;

  ServiceAreaOverlapGeometry(int value) {
    mValue = value;
  }

  public static ServiceAreaOverlapGeometry fromValue(int value) {
    ServiceAreaOverlapGeometry result = null;

    for (ServiceAreaOverlapGeometry enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Codes outside 0 to 2 throw, so callers get a constant or an exception, never null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreServiceAreaOverlapGeometry.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
