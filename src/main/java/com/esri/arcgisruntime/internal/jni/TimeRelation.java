/*
 * Maps four time relations to the codes 0 to 3. Here UNKNOWN is 3, unlike TimeIntervalUnit, where
 * UNKNOWN is -1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TimeRelation {

  OVERLAPS(0),
  AFTERSTARTOVERLAPSEND(1),
  OVERLAPSSTARTWITHINEND(2),
  UNKNOWN(3);

  private final int mValue;

  TimeRelation(int value) {
    mValue = value;
  }

  public static TimeRelation fromValue(int value) {
    TimeRelation result = null;

    // Linear scan: fromValue(3) gives UNKNOWN, but fromValue(-1) throws.
    for (TimeRelation enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in TimeRelation.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
