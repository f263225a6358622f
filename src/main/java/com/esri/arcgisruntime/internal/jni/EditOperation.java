/*
 * Maps native edit operation codes 0 to 2 to ADD, UPDATE and DELETE, with UNKNOWN at -1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum EditOperation {

  ADD(0),
  UPDATE(1),
  DELETE(2),
  UNKNOWN(-1);

  private final int mValue;

  EditOperation(int value) {
    mValue = value;
  }

  /**
   * fromValue(-1) yields UNKNOWN only after the three others fail to match; 3 throws
   * UnsupportedOperationException.
   */
  public static EditOperation fromValue(int value) {
    EditOperation result = null;

    for (EditOperation enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in EditOperation.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
