/*
 * Maps native navigation constraint codes to enum constants, and back through getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreNavigationConstraint {

  NONE(0),
  STAYABOVE(1);

  private final int mValue;

  CoreNavigationConstraint(int value) {
    mValue = value;
  }

  public static CoreNavigationConstraint fromValue(int value) {
    CoreNavigationConstraint result = null;

    // Searches all constants in order. For example, fromValue(1) gives STAYABOVE, while
    // fromValue(2) finds nothing and throws UnsupportedOperationException rather than returning
    // null.
    for (CoreNavigationConstraint enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreNavigationConstraint.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
