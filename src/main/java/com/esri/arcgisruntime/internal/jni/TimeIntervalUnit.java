package com.esri.arcgisruntime.internal.jni;

public enum TimeIntervalUnit {

;

  private final int mValue;

  TimeIntervalUnit(int value) {
    mValue = value;
  }

  public static TimeIntervalUnit fromValue(int value) {
    TimeIntervalUnit result = null;

    for (TimeIntervalUnit enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in TimeIntervalUnit.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
