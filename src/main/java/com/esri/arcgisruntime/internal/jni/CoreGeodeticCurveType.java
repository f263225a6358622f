/*
 * Maps the five geodetic curve kinds to the int codes exchanged with native code; getValue gives a
 * constant's code and fromValue turns a code back into its constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGeodeticCurveType {

  GEODESIC(0),
  LOXODROME(1),
  GREATELLIPTIC(2),
  NORMALSECTION(3),
  SHAPEPRESERVING(4);

  private final int mValue;

  CoreGeodeticCurveType(int value) {
    mValue = value;
  }

  /**
   * Scans values() in order: fromValue(3) gives NORMALSECTION, and a code with no match, such as
   * 5, throws UnsupportedOperationException.
   */
  public static CoreGeodeticCurveType fromValue(int value) {
    CoreGeodeticCurveType result = null;

    for (CoreGeodeticCurveType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGeodeticCurveType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
