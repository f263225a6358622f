package com.esri.arcgisruntime.internal.jni;

public enum UtilityTraceResultType {

;

  private final int mValue;

  UtilityTraceResultType(int value) {
    mValue = value;
  }

  public static UtilityTraceResultType fromValue(int value) {
    UtilityTraceResultType result = null;

    for (UtilityTraceResultType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in UtilityTraceResultType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
