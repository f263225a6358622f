/*
 * Maps native load status codes to constants; UNKNOWN is -1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum LoadStatus2 {

  LOADED(0),
  LOADING(1),
  FAILEDTOLOAD(2),
  NOTLOADED(3),
  UNKNOWN(-1);

  private final int mValue;

  LoadStatus2(int value) {
    mValue = value;
  }

  /**
   * fromValue(0) gives LOADED and fromValue(3) gives NOTLOADED; 4 throws
   * UnsupportedOperationException rather than returning UNKNOWN.
   */
  public static LoadStatus2 fromValue(int value) {
    LoadStatus2 result = null;

    for (LoadStatus2 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in LoadStatus2.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
