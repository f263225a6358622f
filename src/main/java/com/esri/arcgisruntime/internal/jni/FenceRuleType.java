/*
 * Pairs fence rule kinds with native codes, ENTER as 0, EXIT as 1 and ENTEROREXIT as 2; getValue
 * and fromValue convert both ways.
 */
package com.esri.arcgisruntime.internal.jni;

public enum FenceRuleType {

  ENTER(0),
  EXIT(1),
  ENTEROREXIT(2);

  private final int mValue;

  private FenceRuleType(int value) {
    mValue = value;
  }

  public static FenceRuleType fromValue(int p_Value) {
    FenceRuleType result = null;
    for (FenceRuleType v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // Codes outside 0 to 2 throw UnsupportedOperationException.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreFenceRuleType.values()");
    }

    return result;
  }

  public int getValue() {
    return mValue;
  }
}
