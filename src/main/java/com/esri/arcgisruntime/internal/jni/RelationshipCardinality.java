/*
 * Maps cardinalities to integer codes, UNKNOWN at -1, MANYTOMANY 0, ONETOMANY 1 and ONETOONE 2,
 * and decodes a code into its constant with fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum RelationshipCardinality {

  UNKNOWN(-1),
  MANYTOMANY(0),
  ONETOMANY(1),
  ONETOONE(2);

  private final int mValue;

  RelationshipCardinality(int value) {
    mValue = value;
  }

  public static RelationshipCardinality fromValue(int value) {
    RelationshipCardinality result = null;

    for (RelationshipCardinality enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Unlisted codes throw rather than mapping to UNKNOWN; fromValue(3) throws.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreRelationshipCardinality.values()");
    } else {
      return result;
    }
  }

}
