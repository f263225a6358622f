package com.esri.arcgisruntime.internal.jni;

public enum TraceType {

;

  private final int mValue;

  TraceType(int value) {
    mValue = value;
  }

  public static TraceType fromValue(int value) {
    TraceType result = null;

    for (TraceType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in TraceType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
