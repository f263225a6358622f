/*
 * Maps native list item type codes 0 to 4 to constants.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ListItemType {

  CHECK(0),
  RADIOFOLDER(1),
  CHECKHIDECHILDREN(2),
  UNKNOWN(3),
  CHECKOFFONLY(4);

  private final int mValue;

  ListItemType(int value) {
    mValue = value;
  }

  /**
   * Here UNKNOWN is 3, not -1, so fromValue(3) returns UNKNOWN and fromValue(-1) throws
   * UnsupportedOperationException.
   */
  public static ListItemType fromValue(int value) {
    ListItemType result = null;

    for (ListItemType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ListItemType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
