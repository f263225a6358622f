/*
 * Maps tier kinds to codes starting at 1, HIERARCHICAL 1 and PARTITIONED 2, and decodes a code
 * into its constant with fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTierType {

  HIERARCHICAL(1),
  PARTITIONED(2);

  private final int mValue;

  UtilityTierType(int value) {
    mValue = value;
  }

  public static UtilityTierType fromValue(int value) {
    UtilityTierType result = null;

    for (UtilityTierType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // fromValue(0) throws, since no constant holds zero.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTierType.values()");
    } else {
      return result;
    }
  }

}
