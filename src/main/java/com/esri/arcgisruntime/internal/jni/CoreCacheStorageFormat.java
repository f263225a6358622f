/*
 * Enumerates cache storage formats with their native integer codes and maps codes back to
 * constants.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreCacheStorageFormat {

  COMPACT(0),
  COMPACTV2(1),
  EXPLODED(2),
  /**
   * Codes differ from ordinals here: fromValue(-1) returns UNKNOWN, while fromValue(3) finds no
   * match and throws.
   */
  UNKNOWN(-1);

  private final int mValue;

  CoreCacheStorageFormat(int value) {
    mValue = value;
  }

  public static CoreCacheStorageFormat fromValue(int value) {
    CoreCacheStorageFormat result = null;

    for (CoreCacheStorageFormat enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreCacheStorageFormat.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
