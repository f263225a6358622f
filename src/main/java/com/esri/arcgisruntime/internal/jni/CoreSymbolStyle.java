package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native symbol style object through its handle.
 */
public class CoreSymbolStyle extends Loadable3 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreSymbolStyle createTypedFromHandle(long handle) {
    CoreSymbolStyle instance = null;
    if (handle != 0) {
      instance = new CoreSymbolStyle();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreSymbolStyle() {
    handle = nativeCreate();
  }

  public CoreTask getDefaultSearchParameters() {
    return CoreTask.wrap(nativeGetDefaultSearchParameters(getHandle()));
  }

  public CorePortal getPortal() {
    return CorePortal.createFromHandle(nativeGetPortal(getHandle()));
  }

  public CorePortalItem getPortalItem() {
    return CorePortalItem.createTypedFromHandle(nativeGetPortalItem(getHandle()));
  }

  public String getStyleLocation() {
    return nativeGetStyleLocation(getHandle());
  }

  public String getStyleName() {
    return nativeGetStyleName(getHandle());
  }

  public CoreTask getSymbol(Object objectValue) {
    return CoreTask.wrap(nativeGetSymbol(getHandle(), objectValue));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public CoreTask searchSymbols(Object objectValue) {
    return CoreTask.wrap(nativeSearchSymbols(getHandle(), objectValue));
  }

  public static CoreSymbolStyle createFromWebStyleUrl(String text) {
    return CoreSymbolStyle.createTypedFromHandle(nativeCreateFromWebStyleUrl(text));
  }

  private static native long nativeCreate();
  private static native long nativeGetDefaultSearchParameters(long handle);
  private static native long nativeGetPortal(long handle);
  private static native long nativeGetPortalItem(long handle);
  private static native String nativeGetStyleLocation(long handle);
  private static native String nativeGetStyleName(long handle);
  private static native long nativeGetSymbol(long handle, Object objectValue);
  private static native String nativeGetUri(long handle);
  private static native long nativeSearchSymbols(long handle, Object objectValue);
  private static native long nativeCreateFromWebStyleUrl(String text);
}
