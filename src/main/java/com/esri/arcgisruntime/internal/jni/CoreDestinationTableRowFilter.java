/*
 * Mirrors a native row filter code as an enum whose constants carry the native integers.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreDestinationTableRowFilter {

  ALL(0),
  RELATEDONLY(1);

  private final int mValue;

  CoreDestinationTableRowFilter(int value) {
    mValue = value;
  }

  /**
   * Scans values() in order. For example, 1 gives RELATEDONLY, while -1 matches nothing and throws
   * UnsupportedOperationException.
   */
  public static CoreDestinationTableRowFilter fromValue(int value) {
    CoreDestinationTableRowFilter result = null;

    for (CoreDestinationTableRowFilter enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreDestinationTableRowFilter.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
