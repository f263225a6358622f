/*
 * Maps the native return type codes 0 and 1 to STRING and NUMBER; fromValue scans values() and
 * throws UnsupportedOperationException for any other code, for example 2.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CorePopupExpressionReturnType {

  STRING(0),
  NUMBER(1);

  private final int mValue;

  CorePopupExpressionReturnType(int value) {
    mValue = value;
  }

  public static CorePopupExpressionReturnType fromValue(int value) {
    CorePopupExpressionReturnType result = null;

    for (CorePopupExpressionReturnType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CorePopupExpressionReturnType.values()");
    } else {
      return result;
    }
  }

  /**
   * CorePopupExpression.setReturnType uses this to pass the code to native code.
   */
  public int getValue() {
    return mValue;
  }
}
