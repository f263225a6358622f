/*
 * Maps local item kinds to integer codes, UNKNOWN at -1 and the rest 0 to 3, and converts a code
 * back to its constant with fromValue only.
 */
package com.esri.arcgisruntime.internal.jni;

public enum LocalItemType {

  UNKNOWN(-1),
  MOBILEMAP(0),
  MOBILESCENE(1),
  MOBILEMAPPACKAGE(2),
  MOBILESCENEPACKAGE(3);

  private final int mValue;

  LocalItemType(int value) {
    mValue = value;
  }

  public static LocalItemType fromValue(int value) {
    LocalItemType result = null;

    for (LocalItemType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Codes outside -1 to 3 throw; fromValue(2) returns MOBILEMAPPACKAGE.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLocalItemType.values()");
    } else {
      return result;
    }
  }

}
