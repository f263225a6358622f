/*
 * Maps the three rerouting strategies to the codes 0, 1 and 2; getValue and fromValue convert in
 * each direction.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ReroutingStrategy {

  TONEXTWAYPOINT(0),
  TONEXTSTOP(1),
  RESEQUENCESTOPSONLY(2);

  private final int mValue;

  ReroutingStrategy(int value) {
    mValue = value;
  }

  public static ReroutingStrategy fromValue(int value) {
    ReroutingStrategy result = null;

    // Scans in declaration order: fromValue(1) returns TONEXTSTOP, and an unmatched code throws
    // instead of returning null.
    for (ReroutingStrategy enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ReroutingStrategy.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
