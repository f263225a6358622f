/*
 * Wraps a native feature collection table made from vectors or from a field list with a geometry
 * type, a spatial reference and optional z and m flags. After construction every method passes the
 * handle to a native call. The setters cover the renderer, per-feature symbol overrides and the
 * title, with matching getters, and iterator reads the features back.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureCollectionTable extends CoreFeatureTable {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureCollectionTable() {
  }

  private void setHandle(long newHandle) {
    // Writes the inherited nativeHandle field; this class declares no handle field of its own.
    nativeHandle = newHandle;
  }

  /**
   * A handle of 0 gives null; otherwise the wrapper adopts the handle as is, since the protected
   * constructor has no body of its own.
   */
  public static CoreFeatureCollectionTable createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureCollectionTable instance = new CoreFeatureCollectionTable();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value0, long value1);

  public CoreFeatureCollectionTable(CoreVector value0, CoreVector value1) {
    this();
    setHandle(nativeCreateWith(value0 != null ? value0.getHandle() : 0, value1 != null ? value1.getHandle() : 0));
  }

  private static native long nativeCreateWith2(long value);

  private static native long nativeCreateWithFields(long fields, int geometryType, long spatialReference, boolean hasZ, boolean hasM);

  /**
   * geometryType must not be null.
   */
  public CoreFeatureCollectionTable(CoreVector fields, GeometryType2 geometryType, CoreSpatialReference spatialReference,
      boolean hasZ, boolean hasM) {
    // geometryType.getValue() is evaluated before the native call, so a null geometryType throws
    // NullPointerException and no native table is made.
    setHandle(nativeCreateWithFields(fields != null ? fields.getHandle() : 0, geometryType.getValue(),
        spatialReference != null ? spatialReference.getHandle() : 0, hasZ, hasM));
  }

  private static native long nativeCreateWithFieldsAndGeometryType(long fields, int geometryType, long spatialReference);

  /**
   * geometryType must not be null.
   */
  public CoreFeatureCollectionTable(CoreVector fields, GeometryType2 geometryType, CoreSpatialReference spatialReference) {
    setHandle(nativeCreateWithFieldsAndGeometryType(fields != null ? fields.getHandle() : 0, geometryType.getValue(),
        spatialReference != null ? spatialReference.getHandle() : 0));
  }

  public CoreFeatureCollectionTable(CoreVector value) {
    this();
    setHandle(nativeCreateWith2(value != null ? value.getHandle() : 0));
  }

  /**
   * Only delegates to createFromHandle, so the result is always exactly this class.
   */
  public static CoreFeatureCollectionTable createTypedFromHandle(long handle) {
    return createFromHandle(handle);
  }

  private static native void nativeSetRenderer(long handle, long renderer);

  public void setRenderer(CoreRenderer renderer) {
    nativeSetRenderer(getHandle(), renderer != null ? renderer.getHandle() : 0);
  }

  private static native void nativeSetSymbolOverride(long handle, long feature, long symbol);

  public void setSymbolOverride(CoreFeature feature, CoreSymbol symbol) {
    nativeSetSymbolOverride(getHandle(), feature != null ? feature.getHandle() : 0, symbol != null ? symbol.getHandle() : 0);
  }

  private static native void nativeSetTitle(long handle, String title);

  public void setTitle(String title) {
    nativeSetTitle(getHandle(), title);
  }

  private static native long nativeGetSymbolOverride(long handle, long feature);

  public CoreSymbol getSymbolOverride(CoreFeature feature) {
    return CoreSymbol.createFromHandle(nativeGetSymbolOverride(getHandle(), feature != null ? feature.getHandle() : 0));
  }

  private static native long nativeGetLayerInfo(long handle);

  public CoreArcGISFeatureLayerInfo getLayerInfo() {
    return CoreArcGISFeatureLayerInfo.createFromHandle(nativeGetLayerInfo(getHandle()));
  }

  private static native long nativeGetRenderer(long handle);

  public CoreRenderer getRenderer() {
    return CoreRenderer.fromHandle(nativeGetRenderer(getHandle()));
  }

  private static native byte[] nativeGetTitle(long handle);

  public String getTitle() {
    // The title arrives as UTF-8 bytes and a null array gives a null title; the encoding catch
    // cannot be reached on a conforming Java platform.
    byte[] bytes = nativeGetTitle(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeIterator(long handle);

  /**
   * Each call asks native code for a new iterator; the returned CoreFeatureIterator owns it and
   * releases it on dispose or finalization.
   */
  public CoreFeatureIterator iterator() {
    return CoreFeatureIterator.createFromHandle(nativeIterator(getHandle()));
  }
}
