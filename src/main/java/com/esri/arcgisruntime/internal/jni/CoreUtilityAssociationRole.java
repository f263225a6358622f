/*
 * Converts between native int codes and association roles: 0 is NONE, 1 is CONTAINER and 2 is
 * STRUCTURE.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreUtilityAssociationRole {

  NONE(0),
  CONTAINER(1),
  STRUCTURE(2);

  private final int mValue;

  CoreUtilityAssociationRole(int value) {
    mValue = value;
  }

  public static CoreUtilityAssociationRole fromValue(int value) {
    CoreUtilityAssociationRole result = null;

    for (CoreUtilityAssociationRole enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Unknown codes, such as -1, are rejected with UnsupportedOperationException, so fromValue
    // never returns null.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityAssociationRole.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
