/*
 * Pairs native date-time format codes 0 to 15 with constants, plus UNKNOWN at -1, declared last.
 */
package com.esri.arcgisruntime.internal.jni;

public enum DateTimeFormat {

  DAYSHORTMONTHYEAR(0),
  LONGDATE(1),
  LONGMONTHDAYYEAR(2),
  LONGMONTHYEAR(3),
  SHORTDATE(4),
  SHORTDATELE(5),
  SHORTDATELELONGTIME(6),
  SHORTDATELELONGTIME24(7),
  SHORTDATELESHORTTIME(8),
  SHORTDATELESHORTTIME24(9),
  SHORTDATELONGTIME(10),
  SHORTDATELONGTIME24(11),
  SHORTDATESHORTTIME(12),
  SHORTDATESHORTTIME24(13),
  SHORTMONTHYEAR(14),
  YEAR(15),
  UNKNOWN(-1);

  private final int mValue;

  DateTimeFormat(int value) {
    mValue = value;
  }

  /**
   * fromValue(-1) reaches UNKNOWN only after checking all sixteen other constants; 16 throws.
   */
  public static DateTimeFormat fromValue(int value) {
    DateTimeFormat result = null;

    for (DateTimeFormat enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in DateTimeFormat.values()");
    } else {
      return result;
    }
  }

  /**
   * Use this for the code: for UNKNOWN the code is -1, but ordinal() is 16.
   */
  public int getValue() {
    return mValue;
  }
}
