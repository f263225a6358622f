/*
 * Pairs the access levels PUBLIC, PROTECTED and PRIVATE with native codes 0, 1 and 2; getValue and
 * fromValue convert between them.
 */
package com.esri.arcgisruntime.internal.jni;

public enum VersionAccess {

  PUBLIC(0),
  PROTECTED(1),
  PRIVATE(2);

  private final int mValue;

  private VersionAccess(int value) {
    mValue = value;
  }

  public static VersionAccess fromValue(int p_Value) {
    VersionAccess result = null;
    for (VersionAccess v : values()) {
      if (p_Value == v.mValue) {
        result = v;
        break;
      }
    }

    // fromValue(3), like any other unknown code, throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + p_Value
        + " not found in CoreVersionAccess.values()");
    }

    return result;
  }

  public int getValue() {
    return mValue;
  }
}
