/*
 * Maps the numeric rendering mode codes exchanged with native code to enum constants and back:
 * getValue gives a constant's code, and fromValue finds the constant for a code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGraphicsRenderingMode {

  DYNAMIC(0),
  STATIC(1);

  private final int mValue;

  CoreGraphicsRenderingMode(int value) {
    mValue = value;
  }

  /**
   * Scans values() in order for a matching code, so fromValue(1) gives STATIC, while a code with
   * no constant, such as 2, throws UnsupportedOperationException rather than returning null.
   */
  public static CoreGraphicsRenderingMode fromValue(int value) {
    CoreGraphicsRenderingMode result = null;

    for (CoreGraphicsRenderingMode enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGraphicsRenderingMode.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
