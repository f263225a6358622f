package com.esri.arcgisruntime.internal.jni;

public enum QueryFieldOptions {

;

  private final int mValue;

  QueryFieldOptions(int value) {
    mValue = value;
  }

  public static QueryFieldOptions fromValue(int value) {
    QueryFieldOptions result = null;

    for (QueryFieldOptions enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in QueryFieldOptions.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
