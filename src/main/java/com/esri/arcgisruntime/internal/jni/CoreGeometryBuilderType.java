/*
 * Maps each geometry builder kind to the integer code used across the native boundary and back
 * again. The constants carry fixed codes from -1 to 4, and conversion from a code searches the
 * constants in order.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGeometryBuilderType {

  UNKNOWN(-1),
  ENVELOPEBUILDER(0),
  MULTIPOINTBUILDER(1),
  POINTBUILDER(2),
  POLYGONBUILDER(3),
  POLYLINEBUILDER(4);

  private final int mValue;

  CoreGeometryBuilderType(int value) {
    mValue = value;
  }

  public static CoreGeometryBuilderType fromValue(int value) {
    CoreGeometryBuilderType result = null;

    // Linear search over all constants. For example, 3 matches POLYGONBUILDER and stops; -1 gives
    // UNKNOWN.
    for (CoreGeometryBuilderType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // A code with no constant, such as 5, throws UnsupportedOperationException, so callers never
    // receive null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGeometryBuilderType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
