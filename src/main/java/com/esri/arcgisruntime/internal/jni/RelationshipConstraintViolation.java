package com.esri.arcgisruntime.internal.jni;

public enum RelationshipConstraintViolation {

;

  private final int mValue;

  RelationshipConstraintViolation(int value) {
    mValue = value;
  }

  public static RelationshipConstraintViolation fromValue(int value) {
    RelationshipConstraintViolation result = null;

    for (RelationshipConstraintViolation enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in RelationshipConstraintViolation.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
