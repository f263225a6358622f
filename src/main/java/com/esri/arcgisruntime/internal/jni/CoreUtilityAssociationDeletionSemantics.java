/*
 * Maps native int codes 0, 1 and 2 to NONE, CASCADE and RESTRICT, and getValue gives the code
 * back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreUtilityAssociationDeletionSemantics {

  NONE(0),
  CASCADE(1),
  RESTRICT(2);

  private final int mValue;

  CoreUtilityAssociationDeletionSemantics(int value) {
    mValue = value;
  }

  public static CoreUtilityAssociationDeletionSemantics fromValue(int value) {
    CoreUtilityAssociationDeletionSemantics result = null;

    // Linear scan over the three constants; for example 1 stops at CASCADE, while 5 leaves result
    // null and leads to the exception below.
    for (CoreUtilityAssociationDeletionSemantics enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityAssociationDeletionSemantics.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
