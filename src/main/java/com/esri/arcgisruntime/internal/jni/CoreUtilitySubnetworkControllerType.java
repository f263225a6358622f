/*
 * Maps native codes for subnetwork controller types, 0 to 2, to NONE, SOURCE and SINK and back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreUtilitySubnetworkControllerType {

  NONE(0),
  SOURCE(1),
  SINK(2);

  private final int mValue;

  CoreUtilitySubnetworkControllerType(int value) {
    mValue = value;
  }

  /**
   * fromValue(2) returns SINK. A code with no constant, such as 3, throws
   * UnsupportedOperationException, so callers never get null.
   */
  public static CoreUtilitySubnetworkControllerType fromValue(int value) {
    CoreUtilitySubnetworkControllerType result = null;

    for (CoreUtilitySubnetworkControllerType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilitySubnetworkControllerType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
