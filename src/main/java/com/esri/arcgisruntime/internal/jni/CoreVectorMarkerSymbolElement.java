/*
 * Wraps a native vector marker symbol element that pairs a geometry with a multilayer symbol. It
 * is created from both parts or adopted from a handle via fromHandle. The getters wrap returned
 * handles through CoreGeometry.createFromHandle and CoreSymbol.createFromHandle. The setters pass
 * the new part's handle, or zero for null. The element's own handle is destroyed at most once when
 * the wrapper is finalized.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoreVectorMarkerSymbolElement {

   static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Zero means no native object. dispose zeroes it after destroying the object.
   */
  protected long nativeHandle;
  /**
   * Guards dispose so the handle is destroyed at most once.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean();

  protected CoreVectorMarkerSymbolElement() {
  }

  /**
   * Returns null for a zero handle. Otherwise the wrapper stores the handle and destroys it when
   * finalized.
   */
  public static CoreVectorMarkerSymbolElement fromHandle(long nativeHandle) {
    CoreVectorMarkerSymbolElement coreVectorMarkerSymbolElement = null;

    if (nativeHandle != 0) {
      coreVectorMarkerSymbolElement = new CoreVectorMarkerSymbolElement();

      if (coreVectorMarkerSymbolElement.nativeHandle != 0) {
        nativeDestroy(coreVectorMarkerSymbolElement.nativeHandle);
      }

      coreVectorMarkerSymbolElement.nativeHandle = nativeHandle;
    }

    return coreVectorMarkerSymbolElement;
  }

  public CoreGeometry getGeometry() {
    // Wraps the geometry handle returned by native code through the geometry factory.
    return CoreGeometry.createFromHandle(nativeGetGeometry(getHandle()));
  }

  public long getHandle() {
    return nativeHandle;
  }

  public CoreMultilayerSymbol getSymbol() {
    // The generic factory returns a CoreSymbol, so the result is cast. A symbol of any other kind
    // would make the cast throw ClassCastException.
    return (CoreMultilayerSymbol) CoreSymbol
        .createFromHandle(nativeGetSymbol(getHandle()));
  }

  @Override 
  protected void finalize() throws Throwable {
    try {
      // Errors are printed so that super.finalize still runs.
      dispose();
    } catch (Exception e) {
      System.err.println(
          "Error - exception thrown in finalizer of CoreVectorMarkerSymbolElement.\n"
              + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  public CoreVectorMarkerSymbolElement(CoreGeometry geometry,
      CoreMultilayerSymbol symbol) {
    // Either part may be null and is then sent as handle zero.
    nativeHandle = nativeCreateWithGeometryAndSymbol(
        geometry != null ? geometry.getHandle() : 0,
        symbol != null ? symbol.getHandle() : 0);
  }

  public void setGeometry(CoreGeometry geometry) {
    // A null geometry is sent as handle zero.
    nativeSetGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0);
  }

  public void setSymbol(CoreMultilayerSymbol symbol) {
    // A null symbol is sent as handle zero.
    nativeSetSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
  }

  private void dispose() {
    // Only the first caller passes compareAndSet and destroys the handle.
    if (mDisposed.compareAndSet(false, true)) {
      if (getHandle() != 0) {
        nativeDestroy(getHandle());
      }
      nativeHandle = 0;
    }
  }

  private static native long nativeCreateWithGeometryAndSymbol(
      long geometryNativeHandle, long symbolNativeHandle);

  protected static native void nativeDestroy(long nativeHandle);

  private static native long nativeGetGeometry(long nativeHandle);

  private static native long nativeGetSymbol(long nativeHandle);

  private static native void nativeSetGeometry(long nativeHandle,
      long geometryNativeHandle);

  private static native void nativeSetSymbol(long nativeHandle,
      long symbolNativeHandle);
}
