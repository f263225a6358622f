/*
 * Maps the two int codes for a network source's type to JUNCTION and EDGE and back, as used by
 * CoreUtilityNetworkSource.getSourceType.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreUtilityNetworkSourceType {

  JUNCTION(0),
  EDGE(1);

  private final int mValue;

  CoreUtilityNetworkSourceType(int value) {
    mValue = value;
  }

  /**
   * For example, fromValue(1) returns EDGE, and fromValue(2) throws UnsupportedOperationException
   * because only 0 and 1 exist.
   */
  public static CoreUtilityNetworkSourceType fromValue(int value) {
    CoreUtilityNetworkSourceType result = null;

    for (CoreUtilityNetworkSourceType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityNetworkSourceType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
