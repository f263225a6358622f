/*
 * Maps tier topologies to codes starting at 1, RADIAL 1 and MESH 2, and decodes a code with
 * fromValue; no getter returns the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTierTopologyType {

  RADIAL(1),
  MESH(2);

  private final int mValue;

  UtilityTierTopologyType(int value) {
    mValue = value;
  }

  public static UtilityTierTopologyType fromValue(int value) {
    UtilityTierTopologyType result = null;

    for (UtilityTierTopologyType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Zero has no constant here, so fromValue(0) throws, as does any code other than 1 or 2.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTierTopologyType.values()");
    } else {
      return result;
    }
  }

}
