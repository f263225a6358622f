/*
 * Maps the native integer codes 0 to 3 for returning layer attachments onto enum constants and
 * back. getValue gives the code to send, and fromValue turns a received code into a constant.
 */
package com.esri.arcgisruntime.internal.jni;

public enum CoreReturnLayerAttachmentOption {

  ALLLAYERS(0),
  READONLYLAYERS(1),
  EDITABLELAYERS(2),
  NONE(3);

  private final int mValue;

  CoreReturnLayerAttachmentOption(int value) {
    mValue = value;
  }

  public static CoreReturnLayerAttachmentOption fromValue(int value) {
    CoreReturnLayerAttachmentOption result = null;

    for (CoreReturnLayerAttachmentOption enumValue : values()) {
      if (value == enumValue.mValue) {
        result = enumValue;
        break;
      }
    }

    if (result == null) {
      // An unknown code, such as 4 or -1, throws here instead of returning null.
      throw new UnsupportedOperationException("Value " + value + " not found in CoreReturnLayerAttachmentOption.values()");
    } else {
      return result;
    }
  }

  public int getValue() {
    return mValue;
  }
}
