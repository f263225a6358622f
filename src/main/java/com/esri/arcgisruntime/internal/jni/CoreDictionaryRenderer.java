package com.esri.arcgisruntime.internal.jni;

public class CoreDictionaryRenderer extends CoreRenderer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDictionaryRenderer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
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
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native Object nativeGetDictionarySymbolStyle(long handle);

  public Object getDictionarySymbolStyle() {
    return nativeGetDictionarySymbolStyle(getHandle());
  }

  private static native long nativeGetHandle(long handle);

  public long getHandle() {
    return nativeGetHandle(getHandle());
  }

  private static native Object nativeGetScaleExpression(long handle);

  public Object getScaleExpression() {
    return nativeGetScaleExpression(getHandle());
  }

  private static native Object nativeGetSymbologyFieldOverrides(long handle);

  public Object getSymbologyFieldOverrides() {
    return nativeGetSymbologyFieldOverrides(getHandle());
  }

  private static native Object nativeGetTextFieldOverrides(long handle);

  public Object getTextFieldOverrides() {
    return nativeGetTextFieldOverrides(getHandle());
  }

  private static native double nativeGetTextVisibilityMaxScale(long handle);

  public double getTextVisibilityMaxScale() {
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

  private static native void nativeSetScaleExpression(long handle, Object value);

  public void setScaleExpression(Object value) {
    nativeSetScaleExpression(getHandle(), value);
  }

  private static native void nativeSetTextVisibilityMaxScale(long handle, double value);

  public void setTextVisibilityMaxScale(double value) {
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
}
