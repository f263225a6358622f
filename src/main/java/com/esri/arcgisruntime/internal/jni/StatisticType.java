package com.esri.arcgisruntime.internal.jni;

public enum StatisticType {

;

  private final int mValue;

  StatisticType(int value) {
    mValue = value;
  }

  public static StatisticType fromValue(int value) {
    StatisticType result = null;

    for (StatisticType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in StatisticType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
