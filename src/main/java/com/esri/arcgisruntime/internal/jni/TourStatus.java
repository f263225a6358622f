package com.esri.arcgisruntime.internal.jni;

public enum TourStatus {

;

  private final int mValue;

  TourStatus(int value) {
    mValue = value;
  }

  public static TourStatus fromValue(int value) {
    TourStatus result = null;

    for (TourStatus enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in TourStatus.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
