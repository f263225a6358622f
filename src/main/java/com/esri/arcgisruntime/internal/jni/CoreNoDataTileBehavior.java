/*
 * Maps native no-data tile behavior codes to enum constants, with UNKNOWN carrying code -1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreNoDataTileBehavior {

  UPSAMPLE(0),
  BLANK(1),
  SHOW(2),
  UNKNOWN(-1);

  private final int mValue;

  CoreNoDataTileBehavior(int value) {
    mValue = value;
  }

  public static CoreNoDataTileBehavior fromValue(int value) {
    CoreNoDataTileBehavior result = null;

    // Only an exact match counts. For example, fromValue(-1) returns UNKNOWN, but fromValue(3)
    // throws UnsupportedOperationException, because UNKNOWN is not used as a fallback.
    for (CoreNoDataTileBehavior enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreNoDataTileBehavior.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
