/*
 * Maps native codes to altitude modes, UNKNOWN as -1, CLAMPTOGROUND as 0, RELATIVETOGROUND as 1
 * and ABSOLUTE as 2, and converts both ways.
 */
package com.esri.arcgisruntime.internal.jni;

public enum KMLAltitudeMode {

  UNKNOWN(-1),
  CLAMPTOGROUND(0),
  RELATIVETOGROUND(1),
  ABSOLUTE(2);

  private final int mValue;

  private KMLAltitudeMode(int value) {
    mValue = value;
  }

  public static KMLAltitudeMode fromValue(int p_Value) {
    KMLAltitudeMode result = null;
    for (KMLAltitudeMode v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // Code 3, for instance, has no match and throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreKMLAltitudeMode.values()");
    }

    return result;
  }

  public int getValue() {
    return mValue;
  }
}
