/*
 * Exposes a native unique value renderer: its field names and unique values as CoreVector
 * collections, its default symbol, and the symbol chosen for a given feature or graphic. It
 * declares no handle field, static initializer or dispose of its own, and inherits the handle
 * field and getHandle from CoreRenderer.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps one native unique value renderer object through its handle.
 */
public class CoreUniqueValueRenderer extends CoreRenderer {

  protected CoreUniqueValueRenderer() {
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUniqueValueRenderer createFromHandle(long handle) {
    CoreUniqueValueRenderer instance = null;
    if (handle != 0) {
      instance = new CoreUniqueValueRenderer();
      instance.handle = handle;
    }
    return instance;
  }

  public CoreVector getFieldNames() {
    return CoreVector.fromHandle(nativeGetFieldNames(getHandle()));
  }

  public CoreVector getUniqueValues() {
    return CoreVector.fromHandle(nativeGetUniqueValues(getHandle()));
  }

  public CoreSymbol getDefaultSymbol() {
    return CoreSymbol.createFromHandle(nativeGetDefaultSymbol(getHandle()));
  }

  public CoreSymbol getSymbolForFeature(CoreFeature feature) {
    // A null feature is sent as handle 0, and each call wraps the returned symbol handle through
    // CoreSymbol.createFromHandle.
    return CoreSymbol.createFromHandle(nativeGetSymbolForFeature(getHandle(), feature != null ? feature.getHandle() : 0));
  }

  public CoreSymbol getSymbolForGraphic(CoreGraphic graphic) {
    // Same as the feature case: a null graphic is sent as handle 0.
    return CoreSymbol.createFromHandle(nativeGetSymbolForGraphic(getHandle(), graphic != null ? graphic.getHandle() : 0));
  }

  private static native long nativeGetFieldNames(long handle);
  private static native long nativeGetUniqueValues(long handle);
  private static native long nativeGetDefaultSymbol(long handle);
  private static native long nativeGetSymbolForFeature(long handle, long feature);
  private static native long nativeGetSymbolForGraphic(long handle, long graphic);
}
