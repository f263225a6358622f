/*
 * Maps the native int codes 0 and 1 to IMPERIAL and METRIC, and getValue gives the code back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreUnitSystem {

  IMPERIAL(0),
  METRIC(1);

  private final int mValue;

  CoreUnitSystem(int value) {
    mValue = value;
  }

  public static CoreUnitSystem fromValue(int value) {
    CoreUnitSystem result = null;

    for (CoreUnitSystem enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Any code without a matching constant, for example 2, ends here with an exception instead of
    // a null result.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUnitSystem.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
