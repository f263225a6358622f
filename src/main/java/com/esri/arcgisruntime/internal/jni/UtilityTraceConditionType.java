/*
 * Maps trace condition kinds to codes 0 to 3 in declaration order and decodes a code with
 * fromValue; the enum offers no getter for the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTraceConditionType {

  UTILITYNETWORKATTRIBUTECOMPARISON(0),
  UTILITYCATEGORYCOMPARISON(1),
  UTILITYTRACEANDCONDITION(2),
  UTILITYTRACEORCONDITION(3);

  private final int mValue;

  UtilityTraceConditionType(int value) {
    mValue = value;
  }

  public static UtilityTraceConditionType fromValue(int value) {
    UtilityTraceConditionType result = null;

    for (UtilityTraceConditionType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // A code outside 0 to 3 throws; fromValue(2) returns UTILITYTRACEANDCONDITION.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTraceConditionType.values()");
    } else {
      return result;
    }
  }

}
