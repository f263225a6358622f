/*
 * Maps six surface placement modes to the codes 0 to 5. The three DRAPED variants are not
 * consecutive: they sit at 0, 3 and 4.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SurfacePlacement {

  DRAPED(0),
  ABSOLUTE(1),
  RELATIVE(2),
  DRAPEDBILLBOARDED(3),
  DRAPEDFLAT(4),
  RELATIVETOSCENE(5);

  private final int mValue;

  SurfacePlacement(int value) {
    mValue = value;
  }

  public static SurfacePlacement fromValue(int value) {
    SurfacePlacement result = null;

    // Linear scan: fromValue(5) returns RELATIVETOSCENE, and code 6 throws
    // UnsupportedOperationException.
    for (SurfacePlacement enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in SurfacePlacement.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
