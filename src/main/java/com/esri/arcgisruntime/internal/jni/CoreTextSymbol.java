/*
 * Extends CoreMarkerSymbol with a text string and a constructor that builds the native text symbol
 * from text, color, size and two alignments. The handle field comes from the superclass chain.
 * getText and setText read and write the text stored in the native object.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native text symbol object through its handle.
 */
public class CoreTextSymbol extends CoreMarkerSymbol {

  protected CoreTextSymbol() {
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTextSymbol createFromHandle(long handle) {
    // Returns null for 0; otherwise the new wrapper takes the handle through the inherited field.
    CoreTextSymbol instance = null;
    if (handle != 0) {
      instance = new CoreTextSymbol();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreTextSymbol(String text, CoreColor color, float size, CoreHorizontalAlignment horizontalAlignment,
      CoreVerticalAlignment verticalAlignment) {
    // Both alignment arguments must be non-null, because getValue is called on them directly; a
    // null color is sent as handle 0.
    handle = nativeCreateWith(text, color != null ? color.getHandle() : 0, size, horizontalAlignment.getValue(),
        verticalAlignment.getValue());
  }

  public String getText() {
    return nativeGetText(getHandle());
  }

  public void setText(String text) {
    nativeSetText(getHandle(), text);
  }

  private static native long nativeCreateWith(String text, long color, float size, int horizontalAlignment, int verticalAlignment);
  private static native String nativeGetText(long handle);
  private static native void nativeSetText(long handle, String text);
}
