package com.esri.arcgisruntime.internal.jni;

public enum z1 {

  FEATUREFENCEPARAMETERS(0),
  GRAPHICFENCEPARAMETERS(1),
  GRAPHICSOVERLAYFENCEPARAMETERS(2);

  private final int mValue;

  z1(int value) {
    mValue = value;
  }

  public static z1 fromValue(int value) {
    z1 result = null;

    for (z1 enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in z1.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
