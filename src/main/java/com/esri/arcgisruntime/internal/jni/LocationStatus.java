/*
 * Maps native codes 0 to 3 onto location statuses, from NOTLOCATED through NOTREACHED, with
 * fromValue doing the lookup.
 */
package com.esri.arcgisruntime.internal.jni;

public enum LocationStatus {

  NOTLOCATED(0),
  ONCLOSEST(1),
  ONCLOSESTNOTRESTRICTED(2),
  NOTREACHED(3);

  private final int mValue;

  private LocationStatus(int value) {
    mValue = value;
  }

  public static LocationStatus fromValue(int p_Value) {
    LocationStatus result = null;
    for (LocationStatus v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // fromValue(4), for example, finds nothing and throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreLocationStatus.values()");
    }

    return result;
  }
}
