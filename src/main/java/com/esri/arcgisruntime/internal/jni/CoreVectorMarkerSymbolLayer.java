/*
 * Marker symbol layer built from a vector of vector marker symbol elements. It keeps its native
 * handle in the inherited handle field and reads the elements back as a new CoreVector wrapper.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreVectorMarkerSymbolLayer extends CoreMarkerSymbolLayer {

  private CoreVectorMarkerSymbolLayer() {
  }

  /**
   * Returns null for a zero handle. Otherwise the inherited handle field takes the given handle.
   */
  public static CoreVectorMarkerSymbolLayer fromHandle(long nativeHandle) {
    CoreVectorMarkerSymbolLayer coreVectorMarkerSymbolLayer = null;

    if (nativeHandle != 0) {
      coreVectorMarkerSymbolLayer = new CoreVectorMarkerSymbolLayer();

      if (coreVectorMarkerSymbolLayer.handle != 0) {
        CoreSymbolLayer.nativeDestroy(coreVectorMarkerSymbolLayer.handle);
      }

      coreVectorMarkerSymbolLayer.handle = nativeHandle;
    }

    return coreVectorMarkerSymbolLayer;
  }

  public CoreVectorMarkerSymbolLayer(CoreVector symbolElements) {
    // A null vector is sent as handle zero to the native create call.
    handle = nativeCreateWithVectorMarkerSymbolElements(
        symbolElements != null ? symbolElements.getHandle() : 0);
  }

  public CoreVector getVectorMarkerSymbolElements() {
    // The returned CoreVector wraps the handle given by native code and destroys it when
    // finalized. It is null if that handle is zero.
    return CoreVector
        .fromHandle(nativeGetVectorMarkerSymbolElements(getHandle()));
  }

  private static native long nativeCreateWithVectorMarkerSymbolElements(
      long symbolElementsNativeHandle);

  private static native long nativeGetVectorMarkerSymbolElements(
      long nativeHandle);
}
