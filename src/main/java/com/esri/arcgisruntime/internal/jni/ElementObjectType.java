package com.esri.arcgisruntime.internal.jni;

public enum ElementObjectType {

  SERVICEFEATURETABLE(0),
  PORTALITEM(1),
  PORTAL(2);

  private final int mValue;

  ElementObjectType(int value) {
    mValue = value;
  }

  public static ElementObjectType fromValue(int value) {
    ElementObjectType result = null;

    for (ElementObjectType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in ElementObjectType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
