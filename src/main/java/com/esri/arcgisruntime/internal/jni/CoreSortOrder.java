/*
 * Converts sort orders to and from their native integer codes. fromValue does a linear search of
 * values(), so 1 gives DESCENDING and any code other than 0 or 1 throws
 * UnsupportedOperationException.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreSortOrder {

  ASCENDING(0),
  DESCENDING(1);

  private final int mValue;

  CoreSortOrder(int value) {
    mValue = value;
  }

  public static CoreSortOrder fromValue(int value) {
    CoreSortOrder result = null;

    for (CoreSortOrder enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreSortOrder.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
