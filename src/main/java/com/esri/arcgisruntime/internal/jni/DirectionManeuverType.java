/*
 * Maps native maneuver codes -1 to 30, with no gaps, to constants; UNKNOWN comes first at -1.
 */
package com.esri.arcgisruntime.internal.jni;

public enum DirectionManeuverType {

  UNKNOWN(-1),
  STOP(0),
  STRAIGHT(1),
  BEARLEFT(2),
  BEARRIGHT(3),
  TURNLEFT(4),
  TURNRIGHT(5),
  SHARPLEFT(6),
  SHARPRIGHT(7),
  UTURN(8),
  FERRY(9),
  ROUNDABOUT(10),
  HIGHWAYMERGE(11),
  HIGHWAYEXIT(12),
  HIGHWAYCHANGE(13),
  FORKCENTER(14),
  FORKLEFT(15),
  FORKRIGHT(16),
  DEPART(17),
  TRIPITEM(18),
  ENDOFFERRY(19),
  RAMPRIGHT(20),
  RAMPLEFT(21),
  TURNLEFTRIGHT(22),
  TURNRIGHTLEFT(23),
  TURNRIGHTRIGHT(24),
  TURNLEFTLEFT(25),
  PEDESTRIANRAMP(26),
  ELEVATOR(27),
  ESCALATOR(28),
  STAIRS(29),
  DOORPASSAGE(30);

  private final int mValue;

  DirectionManeuverType(int value) {
    mValue = value;
  }

  /**
   * Scans in declaration order, so fromValue(8) returns UTURN after nine comparisons; 31 or any
   * other unlisted code throws UnsupportedOperationException.
   */
  public static DirectionManeuverType fromValue(int value) {
    DirectionManeuverType result = null;

    for (DirectionManeuverType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in DirectionManeuverType.values()");
    } else {
      return result;
    }
  }

  /**
   * Because UNKNOWN leads, every constant's ordinal is its code plus one; for example, STOP has
   * ordinal 1 and code 0.
   */
  public int getValue() {
    return mValue;
  }
}
