/*
 * Maps native KML graphic type codes to constants, where NONE is code 0 and UNKNOWN is a separate
 * code -1; fromValue scans values(), so fromValue(5) yields EXTRUDEDPOLYLINE and fromValue(9)
 * throws UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreKMLGraphicType {

  NONE(0),
  POINT(1),
  POLYLINE(2),
  POLYGON(3),
  EXTRUDEDPOINT(4),
  EXTRUDEDPOLYLINE(5),
  EXTRUDEDPOLYGON(6),
  MODEL(7),
  MULTIGEOMETRY(8),
  UNKNOWN(-1);

  private final int mValue;

  CoreKMLGraphicType(int value) {
    mValue = value;
  }

  public static CoreKMLGraphicType fromValue(int value) {
    CoreKMLGraphicType result = null;

    for (CoreKMLGraphicType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreKMLGraphicType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
