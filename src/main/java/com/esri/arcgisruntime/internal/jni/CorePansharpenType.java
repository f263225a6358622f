/*
 * Maps the native integer codes 0 to 5 to enum constants; fromValue finds the constant by a linear
 * scan over values() and throws UnsupportedOperationException for any other code, such as -1 or 6,
 * instead of returning null.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CorePansharpenType {

  NONE(0),
  IHS(1),
  BROVEY(2),
  MEAN(3),
  ESRI(4),
  GRAMSCHMIDT(5);

  private final int mValue;

  CorePansharpenType(int value) {
    mValue = value;
  }

  public static CorePansharpenType fromValue(int value) {
    CorePansharpenType result = null;

    for (CorePansharpenType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CorePansharpenType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
