/*
 * Maps the integer codes used across the native boundary to viewpoint kinds and back, with -1
 * reserved for UNKNOWN.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The kind of a core viewpoint (mapping.Viewpoint.Type).
 */
public enum CoreViewpointType {

  UNKNOWN(-1),
  CENTERANDSCALE(0),
  BOUNDINGGEOMETRY(1);

  private final int mValue;

  CoreViewpointType(int value) {
    mValue = value;
  }

  /**
   * Scans values() in declaration order, so 1 yields BOUNDINGGEOMETRY and -1 yields UNKNOWN, while
   * a code with no constant, such as 2, throws.
   */
  public static CoreViewpointType fromValue(int value) {
    CoreViewpointType result = null;

    for (CoreViewpointType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreViewpointType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
