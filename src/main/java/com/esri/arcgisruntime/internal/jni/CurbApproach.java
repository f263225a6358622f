package com.esri.arcgisruntime.internal.jni;

public enum CurbApproach {

;

  private final int mValue;

  CurbApproach(int value) {
    mValue = value;
  }

  public static CurbApproach fromValue(int value) {
    CurbApproach result = null;

    for (CurbApproach enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CurbApproach.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
