/*
 * Maps native integer codes to string field options and back, with UNKNOWN standing for -1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CorePopupStringFieldOption {

  SINGLELINE(0),
  MULTILINE(1),
  RICHTEXT(2),
  UNKNOWN(-1);

  private final int mValue;

  CorePopupStringFieldOption(int value) {
    mValue = value;
  }

  /**
   * Scans values() in order, so fromValue(2) gives RICHTEXT, while a code with no match, such as
   * 5, throws UnsupportedOperationException.
   */
  public static CorePopupStringFieldOption fromValue(int value) {
    CorePopupStringFieldOption result = null;

    for (CorePopupStringFieldOption enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CorePopupStringFieldOption.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
