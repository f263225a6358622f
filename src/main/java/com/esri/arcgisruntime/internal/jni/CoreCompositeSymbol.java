package com.esri.arcgisruntime.internal.jni;

public class CoreCompositeSymbol extends CoreSymbol {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreCompositeSymbol() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreCompositeSymbol createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreCompositeSymbol instance = new CoreCompositeSymbol();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeGetHandle(long handle);

  public long getHandle() {
    return nativeGetHandle(getHandle());
  }

  private static native Object nativeGetSymbols(long handle);

  public Object getSymbols() {
    return nativeGetSymbols(getHandle());
  }
}
