/*
 * Maps seven trace kinds, CONNECTED through SHORTESTPATH, to the codes 0 to 6, converted by
 * getValue and fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum TraceType {

  CONNECTED(0),
  SUBNETWORK(1),
  UPSTREAM(2),
  DOWNSTREAM(3),
  ISOLATION(4),
  LOOPS(5),
  SHORTESTPATH(6);

  private final int mValue;

  TraceType(int value) {
    mValue = value;
  }

  public static TraceType fromValue(int value) {
    TraceType result = null;

    // Linear scan: fromValue(3) returns DOWNSTREAM, and code 7 or a negative code throws
    // UnsupportedOperationException.
    for (TraceType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in TraceType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
