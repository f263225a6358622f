/*
 * Maps three sublayer kinds to the integer codes 0, 1 and 2; fromValue turns a code back into its
 * constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ObjectType2 {

  ARCGISMAPIMAGESUBLAYER(0),
  ARCGISTILEDSUBLAYER(1),
  SUBTYPESUBLAYER(2);

  private final int mValue;

  ObjectType2(int value) {
    mValue = value;
  }

  public static ObjectType2 fromValue(int value) {
    ObjectType2 result = null;

    // The first constant whose code equals the argument wins: fromValue(2) gives SUBTYPESUBLAYER,
    // and fromValue(-1) throws.
    for (ObjectType2 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ObjectType2.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
