package com.esri.arcgisruntime.internal.jni;

public enum MarkerStyle {

  NONE(0),
  ARROW(1);

  private final int mValue;

  MarkerStyle(int value) {
    mValue = value;
  }

  public static MarkerStyle fromValue(int value) {
    MarkerStyle result = null;

    for (MarkerStyle enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in MarkerStyle.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
