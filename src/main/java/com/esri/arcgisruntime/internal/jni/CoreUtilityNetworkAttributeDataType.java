/*
 * Maps the int codes native code uses for attribute data types to enum constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreUtilityNetworkAttributeDataType {

  INTEGER(0),
  FLOAT(1),
  DOUBLE(2),
  BOOLEAN(3);

  private final int mValue;

  CoreUtilityNetworkAttributeDataType(int value) {
    mValue = value;
  }

  /**
   * Linear search over values(). For example, 2 gives DOUBLE, while an unknown code such as 7
   * throws UnsupportedOperationException rather than returning null.
   */
  public static CoreUtilityNetworkAttributeDataType fromValue(int value) {
    CoreUtilityNetworkAttributeDataType result = null;

    for (CoreUtilityNetworkAttributeDataType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityNetworkAttributeDataType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
