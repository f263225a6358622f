/*
 * Wraps a native composite symbol, which holds a list of symbols, on top of CoreSymbol's handle
 * and disposal. The constructors create an empty composite or one built from a CoreArray of
 * symbols. createFromHandle discards the empty native composite made by the public constructor and
 * adopts the given handle. getSymbols exposes the list as a CoreVector.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreCompositeSymbol extends CoreSymbol {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  public CoreCompositeSymbol() {
    setHandle(nativeCreate());
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  private static native long nativeCreateWithSymbols(long symbols);

  public CoreCompositeSymbol(CoreArray symbols) {
    // The array is passed by its native handle, with 0 for null.
    setHandle(nativeCreateWithSymbols(symbols != null ? symbols.getNativeHandle() : 0));
  }

  public static CoreCompositeSymbol createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreCompositeSymbol instance = new CoreCompositeSymbol();
    // The public constructor made a native object of its own; it is released before the handle is adopted.
    if (instance.handle != 0) {
      nativeDestroy(instance.handle);
    }
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeGetSymbols(long handle);

  public CoreVector getSymbols() {
    return CoreVector.fromHandle(nativeGetSymbols(getHandle()));
  }
}
