/*
 * Maps the int usage codes of a network source, 0 to 11, to enum constants and back, as
 * CoreUtilityNetworkSource.getSourceUsageType does.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreUtilityNetworkSourceUsageType {

  DEVICE(0),
  JUNCTION(1),
  LINE(2),
  ASSEMBLY(3),
  SUBNETLINE(4),
  STRUCTUREJUNCTION(5),
  STRUCTURELINE(6),
  STRUCTUREBOUNDARY(7),
  JUNCTIONOBJECT(8),
  EDGEOBJECT(9),
  STRUCTUREJUNCTIONOBJECT(10),
  STRUCTUREEDGEOBJECT(11);

  private final int mValue;

  CoreUtilityNetworkSourceUsageType(int value) {
    mValue = value;
  }

  /**
   * Searches values() in order and stops at the first matching code. fromValue(9) gives
   * EDGEOBJECT, while -1 or 12 throws UnsupportedOperationException.
   */
  public static CoreUtilityNetworkSourceUsageType fromValue(int value) {
    CoreUtilityNetworkSourceUsageType result = null;

    for (CoreUtilityNetworkSourceUsageType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityNetworkSourceUsageType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
