/*
 * Maps native association type codes 0 through 5 to the constants in declaration order, and
 * getValue converts them back.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreUtilityAssociationType {

  ATTACHMENT(0),
  CONNECTIVITY(1),
  CONTAINMENT(2),
  JUNCTIONEDGEFROMCONNECTIVITY(3),
  JUNCTIONEDGEMIDSPANCONNECTIVITY(4),
  JUNCTIONEDGETOCONNECTIVITY(5);

  private final int mValue;

  CoreUtilityAssociationType(int value) {
    mValue = value;
  }

  public static CoreUtilityAssociationType fromValue(int value) {
    CoreUtilityAssociationType result = null;

    for (CoreUtilityAssociationType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // A code outside 0 to 5, for example 6, finds no match and throws; a value of 3 returns
    // JUNCTIONEDGEFROMCONNECTIVITY.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityAssociationType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
