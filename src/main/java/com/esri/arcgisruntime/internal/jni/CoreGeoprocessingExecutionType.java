/*
 * Pairs the two geoprocessing execution modes with codes 0 and 1, and converts a code back to its
 * constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreGeoprocessingExecutionType {

  ASYNCHRONOUSSUBMIT(0),
  SYNCHRONOUSEXECUTE(1);

  private final int mValue;

  CoreGeoprocessingExecutionType(int value) {
    mValue = value;
  }

  public static CoreGeoprocessingExecutionType fromValue(int value) {
    CoreGeoprocessingExecutionType result = null;

    // Linear search: 0 gives ASYNCHRONOUSSUBMIT and 1 gives SYNCHRONOUSEXECUTE.
    for (CoreGeoprocessingExecutionType enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // There is no UNKNOWN constant here, so any code other than 0 or 1 throws
    // UnsupportedOperationException.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreGeoprocessingExecutionType.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
