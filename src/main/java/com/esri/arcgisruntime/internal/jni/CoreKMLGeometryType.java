/*
 * Maps native KML geometry type codes to constants; fromValue tries each constant in declaration
 * order, so fromValue(2) yields POLYGON, fromValue(-1) yields UNKNOWN, and fromValue(4) throws
 * UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreKMLGeometryType {

  POINT(0),
  POLYLINE(1),
  POLYGON(2),
  MODEL(3),
  UNKNOWN(-1);

  private final int mValue;

  CoreKMLGeometryType(int value) {
    mValue = value;
  }

  public static CoreKMLGeometryType fromValue(int value) {
    CoreKMLGeometryType result = null;

    for (CoreKMLGeometryType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreKMLGeometryType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
