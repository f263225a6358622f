/*
 * Translates spatial relationships to and from native integer codes: getValue supplies the
 * integer, and fromValue finds the constant by linear search.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreSpatialRelationship {

  /**
   * Code -1 is a real entry, so fromValue(-1) returns UNKNOWN rather than throwing; only codes
   * outside -1..10 throw UnsupportedOperationException.
   */
  UNKNOWN(-1),
  RELATE(0),
  EQUALS(1),
  DISJOINT(2),
  INTERSECTS(3),
  TOUCHES(4),
  CROSSES(5),
  WITHIN(6),
  CONTAINS(7),
  OVERLAPS(8),
  ENVELOPEINTERSECTS(9),
  INDEXINTERSECTS(10);

  private final int mValue;

  CoreSpatialRelationship(int value) {
    mValue = value;
  }

  public static CoreSpatialRelationship fromValue(int value) {
    CoreSpatialRelationship result = null;

    for (CoreSpatialRelationship enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreSpatialRelationship.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
