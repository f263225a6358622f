/*
 * Maps native drawing tool codes 0 to 14 to constants, with UNKNOWN at -1, declared last.
 */
package com.esri.arcgisruntime.internal.jni;

public enum DrawingTool {

  AUTOCOMPLETEPOLYGON(0),
  CIRCLE(1),
  DOWNARROW(2),
  ELLIPSE(3),
  FREEHAND(4),
  LEFTARROW(5),
  LINE(6),
  NONE(7),
  POINT(8),
  POLYGON(9),
  RECTANGLE(10),
  RIGHTARROW(11),
  TEXT(12),
  TRIANGLE(13),
  UPARROW(14),
  UNKNOWN(-1);

  private final int mValue;

  DrawingTool(int value) {
    mValue = value;
  }

  /**
   * NONE is a real tool at 7, so fromValue(7) returns NONE, fromValue(-1) returns UNKNOWN, and 15
   * throws.
   */
  public static DrawingTool fromValue(int value) {
    DrawingTool result = null;

    for (DrawingTool enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in DrawingTool.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
