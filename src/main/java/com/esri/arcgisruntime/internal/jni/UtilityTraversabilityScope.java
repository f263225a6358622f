/*
 * Maps traversability scopes to the integer codes 0 to 2; fromValue scans values() for the
 * matching code and getValue returns it.
 */
package com.esri.arcgisruntime.internal.jni;

public enum UtilityTraversabilityScope {
  JUNCTIONSANDEDGES(0),
  JUNCTIONS(1),
  EDGES(2);

  public static UtilityTraversabilityScope fromValue(int value) {
    UtilityTraversabilityScope result = null;
    for (UtilityTraversabilityScope k : UtilityTraversabilityScope.values()) {
      if (value == k.mValue) {
        result = k;
        break;
      }
    }
    // With no match, e.g. value 3, this throws; code 0 is the combined junctions-and-edges scope.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreUtilityTraversabilityScope.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }

  private final int mValue;

  private UtilityTraversabilityScope(int value) {
    mValue = value;
  }
}
