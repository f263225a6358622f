/*
 * Maps native expiration codes 0 and 1 to ALLOWEXPIREDACCESS and PREVENTEXPIREDACCESS.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ExpirationType {

  ALLOWEXPIREDACCESS(0),
  PREVENTEXPIREDACCESS(1);

  private final int mValue;

  ExpirationType(int value) {
    mValue = value;
  }

  /**
   * Any code other than 0 or 1, including -1, throws UnsupportedOperationException, since no
   * fallback constant exists.
   */
  public static ExpirationType fromValue(int value) {
    ExpirationType result = null;

    for (ExpirationType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ExpirationType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
