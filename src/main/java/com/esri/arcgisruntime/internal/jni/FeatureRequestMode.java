/*
 * Maps native feature request mode codes 0 to 3 to constants.
 */
package com.esri.arcgisruntime.internal.jni;

public enum FeatureRequestMode {

  UNDEFINED(0),
  MANUALCACHE(1),
  ONINTERACTIONCACHE(2),
  ONINTERACTIONNOCACHE(3);

  private final int mValue;

  FeatureRequestMode(int value) {
    mValue = value;
  }

  /**
   * UNDEFINED is an ordinary constant at 0, so fromValue(0) returns it; only codes outside 0 to 3
   * throw UnsupportedOperationException.
   */
  public static FeatureRequestMode fromValue(int value) {
    FeatureRequestMode result = null;

    for (FeatureRequestMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in FeatureRequestMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
