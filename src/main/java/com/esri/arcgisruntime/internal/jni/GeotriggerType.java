/*
 * Holds one constant, FENCEGEOTRIGGER, for native code 0, and fromValue returns it only for 0.
 */
package com.esri.arcgisruntime.internal.jni;

public enum GeotriggerType {

  FENCEGEOTRIGGER(0);

  private final int mValue;

  private GeotriggerType(int value) {
    mValue = value;
  }

  public static GeotriggerType fromValue(int p_Value) {
    GeotriggerType result = null;
    for (GeotriggerType v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // Every other code throws UnsupportedOperationException.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreGeotriggerType.values()");
    }

    return result;
  }
}
