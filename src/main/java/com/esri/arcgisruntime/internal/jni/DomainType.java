/*
 * Maps each domain constant to an integer code, with UNKNOWN at -1, and turns a code back into its
 * constant through fromValue; no getter returns the code.
 */
package com.esri.arcgisruntime.internal.jni;

public enum DomainType {

  UNKNOWN(-1),

  CODEDVALUEDOMAIN(0),
  INHERITEDDOMAIN(1),
  RANGEDOMAIN(2);

  private final int mValue;

  DomainType(int value) {
    mValue = value;
  }

  public static DomainType fromValue(int value) {
    DomainType result = null;

    for (DomainType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Codes outside -1 to 2 throw instead of falling back to UNKNOWN, so fromValue(5) throws while
    // fromValue(-1) returns UNKNOWN.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreDomainType.values()");
    } else {
      return result;
    }
  }
}
