/*
 * Maps multipart labeling strategies to integer codes 0 to 4 in declaration order and back;
 * getValue gives the code and fromValue returns the constant holding it.
 */
package com.esri.arcgisruntime.internal.jni;

public enum LabelMultipartStrategy {

  AUTOMATIC(0),
  LABELLARGEST(1),
  LABELPERFEATURE(2),
  LABELPERPART(3),
  LABELPERSEGMENT(4);

  private final int mValue;

  LabelMultipartStrategy(int value) {
    mValue = value;
  }

  public static LabelMultipartStrategy fromValue(int value) {
    LabelMultipartStrategy result = null;

    for (LabelMultipartStrategy enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    // Reached when no constant matched; for instance, fromValue(5) throws, while fromValue(3)
    // returns LABELPERPART.
    if (result == null) {
      throw new UnsupportedOperationException("Value " + value + " not found in CoreLabelMultipartStrategy.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
