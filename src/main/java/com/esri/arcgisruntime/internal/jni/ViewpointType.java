package com.esri.arcgisruntime.internal.jni;

public enum ViewpointType {

;

  private final int mValue;

  ViewpointType(int value) {
    mValue = value;
  }

  public static ViewpointType fromValue(int value) {
    ViewpointType result = null;

    for (ViewpointType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ViewpointType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
