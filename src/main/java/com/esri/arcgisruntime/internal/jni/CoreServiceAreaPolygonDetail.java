/*
 * Converts between native integer codes and polygon detail levels, matching codes with a scan of
 * values().
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreServiceAreaPolygonDetail {

  GENERALIZED(0),
  STANDARD(1),
  HIGH(2);

  private final int mValue;

  CoreServiceAreaPolygonDetail(int value) {
    mValue = value;
  }

  public static CoreServiceAreaPolygonDetail fromValue(int value) {
    CoreServiceAreaPolygonDetail result = null;

    for (CoreServiceAreaPolygonDetail enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      // Codes outside 0 to 2, say 3 or -1, throw instead of yielding null.
      throw new UnsupportedOperationException("Value " + value + " not found in CoreServiceAreaPolygonDetail.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
