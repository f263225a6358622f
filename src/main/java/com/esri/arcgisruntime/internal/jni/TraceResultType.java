/*
 * Maps the three utility trace result kinds (element, function and geometry) to the codes 0, 1 and
 * 2, and back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TraceResultType {

  UTILITYELEMENTTRACERESULT(0),
  UTILITYFUNCTIONTRACERESULT(1),
  UTILITYGEOMETRYTRACERESULT(2);

  private final int mValue;

  TraceResultType(int value) {
    mValue = value;
  }

  public static TraceResultType fromValue(int value) {
    TraceResultType result = null;

    // Linear scan: fromValue(2) returns UTILITYGEOMETRYTRACERESULT, and any code outside 0 to 2
    // throws.
    for (TraceResultType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in TraceResultType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
