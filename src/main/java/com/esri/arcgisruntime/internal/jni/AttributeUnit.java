/*
 * Pairs each attribute unit with its native integer code. UNKNOWN is -1 and the units run from 0
 * to 14, so fromValue(-1) returns UNKNOWN rather than failing.
 */
package com.esri.arcgisruntime.internal.jni;

public enum AttributeUnit {

  UNKNOWN(-1),
  INCHES(0),
  FEET(1),
  YARDS(2),
  MILES(3),
  MILLIMETERS(4),
  CENTIMETERS(5),
  DECIMETERS(6),
  METERS(7),
  KILOMETERS(8),
  NAUTICALMILES(9),
  DECIMALDEGREES(10),
  SECONDS(11),
  MINUTES(12),
  HOURS(13),
  DAYS(14);

  private final int mValue;

  AttributeUnit(int value) {
    mValue = value;
  }

  public static AttributeUnit fromValue(int value) {
    AttributeUnit result = null;

    // Any code outside -1..14, such as 15, matches nothing and makes fromValue throw
    // UnsupportedOperationException.
    for (AttributeUnit enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in AttributeUnit.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
