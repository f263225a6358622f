/*
 * Maps native direction message codes 0 to 5 to constants; each code equals its ordinal.
 */
package com.esri.arcgisruntime.internal.jni;

public enum DirectionMessageType {

  STREETNAME(0),
  ALTERNATIVENAME(1),
  BRANCH(2),
  TOWARD(3),
  CROSSSTREET(4),
  EXIT(5);

  private final int mValue;

  DirectionMessageType(int value) {
    mValue = value;
  }

  /**
   * No UNKNOWN constant exists, so any code outside 0 to 5, such as -1, throws
   * UnsupportedOperationException.
   */
  public static DirectionMessageType fromValue(int value) {
    DirectionMessageType result = null;

    for (DirectionMessageType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in DirectionMessageType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
