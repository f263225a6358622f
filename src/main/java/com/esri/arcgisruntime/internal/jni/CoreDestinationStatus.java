/*
 * Mirrors a native destination status code as an enum whose constants carry the native integers.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreDestinationStatus {

  NOTREACHED(0),
  APPROACHING(1),
  REACHED(2);

  private final int mValue;

  CoreDestinationStatus(int value) {
    mValue = value;
  }

  /**
   * Scans values() in order. For example, 2 gives REACHED, while 3 matches nothing and throws
   * UnsupportedOperationException.
   */
  public static CoreDestinationStatus fromValue(int value) {
    CoreDestinationStatus result = null;

    for (CoreDestinationStatus enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreDestinationStatus.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
