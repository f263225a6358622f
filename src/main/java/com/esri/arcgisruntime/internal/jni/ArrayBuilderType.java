package com.esri.arcgisruntime.internal.jni;

public enum ArrayBuilderType {

;

  private final int mValue;

  ArrayBuilderType(int value) {
    mValue = value;
  }

  public static ArrayBuilderType fromValue(int value) {
    ArrayBuilderType result = null;

    for (ArrayBuilderType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ArrayBuilderType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
