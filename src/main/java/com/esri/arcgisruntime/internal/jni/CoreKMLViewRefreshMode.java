/*
 * Maps the KML view refresh modes to and from the int codes passed across the native boundary;
 * fromValue and getValue are inverses.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreKMLViewRefreshMode {

  NEVER(0),
  ONREQUEST(1),
  ONSTOP(2),
  ONREGION(3);

  private final int mValue;

  CoreKMLViewRefreshMode(int value) {
    mValue = value;
  }

  /**
   * Scans values() in order, so fromValue(3) gives ONREGION, while an unknown code such as 4
   * throws rather than returning null.
   */
  public static CoreKMLViewRefreshMode fromValue(int value) {
    CoreKMLViewRefreshMode result = null;

    for (CoreKMLViewRefreshMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreKMLViewRefreshMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
