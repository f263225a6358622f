/*
 * Maps the two sync mode codes, 0 and 1, to enum constants and back through fromValue and
 * getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreUtilityNetworkSyncMode {

  SYNCSYSTEMTABLES(0),
  NONE(1);

  private final int mValue;

  CoreUtilityNetworkSyncMode(int value) {
    mValue = value;
  }

  /**
   * fromValue(0) gives SYNCSYSTEMTABLES and fromValue(1) gives NONE; any other value throws
   * UnsupportedOperationException instead of returning null.
   */
  public static CoreUtilityNetworkSyncMode fromValue(int value) {
    CoreUtilityNetworkSyncMode result = null;

    for (CoreUtilityNetworkSyncMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityNetworkSyncMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
