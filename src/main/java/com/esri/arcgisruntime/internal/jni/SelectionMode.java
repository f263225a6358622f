/*
 * Maps the selection modes ADD, NEW and SUBTRACT to the codes 0, 1 and 2, and back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum SelectionMode {

  ADD(0),
  NEW(1),
  SUBTRACT(2);

  private final int mValue;

  SelectionMode(int value) {
    mValue = value;
  }

  public static SelectionMode fromValue(int value) {
    SelectionMode result = null;

    // Linear scan: fromValue(1) returns NEW, and an unknown code throws rather than yielding null.
    for (SelectionMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in SelectionMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
