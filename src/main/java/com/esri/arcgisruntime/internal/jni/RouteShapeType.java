/*
 * Maps the shape kinds NONE, STRAIGHTLINE and TRUESHAPEWITHMEASURES to the codes 0, 1 and 2, and
 * back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum RouteShapeType {

  NONE(0),
  STRAIGHTLINE(1),
  TRUESHAPEWITHMEASURES(2);

  private final int mValue;

  RouteShapeType(int value) {
    mValue = value;
  }

  public static RouteShapeType fromValue(int value) {
    RouteShapeType result = null;

    // Linear scan: fromValue(2) gives TRUESHAPEWITHMEASURES, and fromValue(3) finds no constant
    // and throws UnsupportedOperationException.
    for (RouteShapeType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in RouteShapeType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
