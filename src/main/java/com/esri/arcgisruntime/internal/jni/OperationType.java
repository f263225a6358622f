/*
 * Assigns ADD, NEW and SUBTRACT the codes 0, 1 and 2, readable through getValue.
 */
package com.esri.arcgisruntime.internal.jni;

public enum OperationType {

  ADD(0),
  NEW(1),
  SUBTRACT(2);

  private final int mValue;

  OperationType(int value) {
    mValue = value;
  }


  public int getValue() {
    return mValue;
  }
}
