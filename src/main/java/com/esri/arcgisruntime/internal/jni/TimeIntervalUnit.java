/*
 * Maps time units to codes: UNKNOWN is -1, and the rest run in alphabetical order from CENTURIES
 * at 0 to YEARS at 9.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TimeIntervalUnit {

  UNKNOWN(-1),
  CENTURIES(0),
  DAYS(1),
  DECADES(2),
  HOURS(3),
  MILLISECONDS(4),
  MINUTES(5),
  MONTHS(6),
  SECONDS(7),
  WEEKS(8),
  YEARS(9);

  private final int mValue;

  TimeIntervalUnit(int value) {
    mValue = value;
  }

  public static TimeIntervalUnit fromValue(int value) {
    TimeIntervalUnit result = null;

    // Linear scan: fromValue(7) returns SECONDS, not a larger unit, and 10 throws
    // UnsupportedOperationException.
    for (TimeIntervalUnit enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in TimeIntervalUnit.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
