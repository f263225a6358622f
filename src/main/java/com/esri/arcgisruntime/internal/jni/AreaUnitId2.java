package com.esri.arcgisruntime.internal.jni;

public enum AreaUnitId2 {

;

  private final int mValue;

  AreaUnitId2(int value) {
    mValue = value;
  }

  public static AreaUnitId2 fromValue(int value) {
    AreaUnitId2 result = null;

    for (AreaUnitId2 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in AreaUnitId2.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
