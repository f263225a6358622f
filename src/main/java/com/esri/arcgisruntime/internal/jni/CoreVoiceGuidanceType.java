/*
 * Lists the three voice guidance kinds and converts between them and the integer codes 0 to 2 used
 * by native code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreVoiceGuidanceType {

  APPROACHINGMANEUVER(0),
  ATMANEUVER(1),
  APPROACHINGDESTINATION(2);

  private final int mValue;

  CoreVoiceGuidanceType(int value) {
    mValue = value;
  }

  /**
   * Linear search over values(): 2 gives APPROACHINGDESTINATION, while 3 or -1 match nothing and
   * throw.
   */
  public static CoreVoiceGuidanceType fromValue(int value) {
    CoreVoiceGuidanceType result = null;

    for (CoreVoiceGuidanceType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreVoiceGuidanceType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
