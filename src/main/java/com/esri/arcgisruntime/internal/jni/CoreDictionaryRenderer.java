/*
 * Configures a native dictionary renderer that draws through a CoreDictionarySymbolStyle, with
 * optional dictionaries that override symbology and text field names. Setters and getters cover
 * the style, a text visibility flag with its minimum and maximum scale, and a CoreArcadeExpression
 * for scale. Every call forwards the handle inherited from CoreRenderer. Object results are
 * wrapped by each type's createFromHandle, so a zero native result comes back as null.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreDictionaryRenderer extends CoreRenderer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Makes no native object. It is used by createFromHandle and by the one-argument constructor,
   * which set the handle afterwards.
   */
  protected CoreDictionaryRenderer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  private static native long nativeCreateWithDictionarySymbolStyle(long dictionarySymbolStyle, long symbologyFieldOverrides, long textFieldOverrides);

  public CoreDictionaryRenderer(CoreDictionarySymbolStyle dictionarySymbolStyle, CoreDictionary symbologyFieldOverrides, CoreDictionary textFieldOverrides) {
    // Each null argument becomes handle 0, so the style and both override dictionaries can be left
    // out at this level.
    setHandle(nativeCreateWithDictionarySymbolStyle(dictionarySymbolStyle != null ? dictionarySymbolStyle.getHandle() : 0, symbologyFieldOverrides != null ? symbologyFieldOverrides.getHandle() : 0, textFieldOverrides != null ? textFieldOverrides.getHandle() : 0));
  }

  public static CoreDictionaryRenderer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDictionaryRenderer instance = new CoreDictionaryRenderer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreDictionaryRenderer(CoreDictionarySymbolStyle value) {
    // this() runs first and sets nothing. The handle from nativeCreateWith is then stored, and
    // only the style is passed, with no overrides.
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native double nativeGetTextVisibilityMaxScale(long handle);

  public double getTextVisibilityMaxScale() {
    // Scale values pass between Java and native code as raw doubles. The Java side checks neither
    // their range nor that the minimum stays below the maximum.
    return nativeGetTextVisibilityMaxScale(getHandle());
  }

  private static native double nativeGetTextVisibilityMinScale(long handle);

  public double getTextVisibilityMinScale() {
    return nativeGetTextVisibilityMinScale(getHandle());
  }

  private static native boolean nativeIsTextVisible(long handle);

  public boolean isTextVisible() {
    return nativeIsTextVisible(getHandle());
  }

  private static native void nativeSetDictionarySymbolStyle(long handle, long value);

  public void setDictionarySymbolStyle(CoreDictionarySymbolStyle value) {
    nativeSetDictionarySymbolStyle(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeSetTextVisibilityMaxScale(long handle, double value);

  public void setTextVisibilityMaxScale(double value) {
    // The value is forwarded as is, so any checks are left to native code.
    nativeSetTextVisibilityMaxScale(getHandle(), value);
  }

  private static native void nativeSetTextVisibilityMinScale(long handle, double value);

  public void setTextVisibilityMinScale(double value) {
    nativeSetTextVisibilityMinScale(getHandle(), value);
  }

  private static native void nativeSetTextVisible(long handle, boolean value);

  public void setTextVisible(boolean value) {
    nativeSetTextVisible(getHandle(), value);
  }

  private static native long nativeGetDictionarySymbolStyle(long handle);

  public CoreDictionarySymbolStyle getDictionarySymbolStyle() {
    // CoreDictionarySymbolStyle.createFromHandle makes a new wrapper on every call, so two reads
    // never return the same Java object.
    return CoreDictionarySymbolStyle.createFromHandle(nativeGetDictionarySymbolStyle(getHandle()));
  }

  private static native long nativeGetScaleExpression(long handle);

  public CoreArcadeExpression getScaleExpression() {
    return CoreArcadeExpression.createFromHandle(nativeGetScaleExpression(getHandle()));
  }

  private static native long nativeGetSymbologyFieldOverrides(long handle);

  public CoreDictionary getSymbologyFieldOverrides() {
    return CoreDictionary.createFromHandle(nativeGetSymbologyFieldOverrides(getHandle()));
  }

  private static native long nativeGetTextFieldOverrides(long handle);

  public CoreDictionary getTextFieldOverrides() {
    return CoreDictionary.createFromHandle(nativeGetTextFieldOverrides(getHandle()));
  }

  private static native void nativeSetScaleExpression(long handle, long scaleExpression);

  public void setScaleExpression(CoreArcadeExpression scaleExpression) {
    // A null expression is passed as handle 0.
    nativeSetScaleExpression(getHandle(), scaleExpression != null ? scaleExpression.getHandle() : 0);
  }
}
