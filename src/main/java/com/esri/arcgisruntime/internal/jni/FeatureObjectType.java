/*
 * Maps feature object kinds to integer codes, UNKNOWN at -1, ARCGISFEATURE 0 and FEATURE 1, and
 * decodes a code with fromValue only.
 */
package com.esri.arcgisruntime.internal.jni;

public enum FeatureObjectType {

  UNKNOWN(-1),
  ARCGISFEATURE(0),
  FEATURE(1);

  private final int mValue;

  FeatureObjectType(int value) {
    mValue = value;
  }

  public static FeatureObjectType fromValue(int value) {
    FeatureObjectType result = null;

    for (FeatureObjectType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // For example, fromValue(1) returns FEATURE, while fromValue(2) throws rather than yielding
    // UNKNOWN.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreFeatureObjectType.values()");
    } else {
      return result;
    }
  }

}
