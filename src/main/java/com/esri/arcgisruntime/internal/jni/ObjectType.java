/*
 * Maps two object kinds to the integer codes 0 and 1; getValue and fromValue convert between them.
 */
package com.esri.arcgisruntime.internal.jni;

public enum ObjectType {

  ARRAY(0),
  ARRAYOBSERVABLE(1);

  private final int mValue;

  ObjectType(int value) {
    mValue = value;
  }

  public static ObjectType fromValue(int value) {
    ObjectType result = null;

    // Linear scan: fromValue(1) gives ARRAYOBSERVABLE, and fromValue(2) throws because no constant
    // carries that code.
    for (ObjectType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ObjectType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
