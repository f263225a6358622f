/*
 * Java side of a native WMTS layer, built on CoreImageTiledLayer, which supplies the handle field.
 * The public constructors create the native layer from a URL and layer id, or from a
 * CoreWMTSLayerInfo. They can also take a tile matrix set and a preferred image format, and they
 * store the native result as the handle. fromPointer instead adopts an existing handle. The
 * getters forward that handle to native methods and wrap the returned handles or codes in Java
 * types.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native wmts layer object through its handle.
 */
public class CoreWMTSLayer extends CoreImageTiledLayer {

  static {
    // Class initialization triggers this before any constructor or native method here runs.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreWMTSLayer fromPointer(long handle) {
    CoreWMTSLayer instance = null;
    if (handle != 0) {
      instance = new CoreWMTSLayer();
      instance.handle = handle;
    }
    return instance;
  }

  /**
   * Used by fromPointer, which sets handle right after this runs.
   */
  protected CoreWMTSLayer() {
  }

  public CoreDictionary getCustomParameters() {
    return CoreDictionary.createFromHandle(nativeGetCustomParameters(getHandle()));
  }

  public String getLayerId() {
    return nativeGetLayerId(getHandle());
  }

  public CoreWMTSLayerInfo getLayerInfo() {
    // CoreWMTSLayerInfo.createFromHandle returns null for a 0 handle, so this can return null;
    // each call gives a new wrapper.
    return CoreWMTSLayerInfo.createFromHandle(nativeGetLayerInfo(getHandle()));
  }

  public TileImageFormat getPreferredImageFormat() {
    // The native int code goes through TileImageFormat.fromValue to become a constant.
    return TileImageFormat.fromValue(nativeGetPreferredImageFormat(getHandle()));
  }

  public CoreWMTSTileMatrixSet getTileMatrixSet() {
    return CoreWMTSTileMatrixSet.fromHandle(nativeGetTileMatrixSet(getHandle()));
  }

  public String getURI() {
    return nativeGetURI(getHandle());
  }

  public CoreWMTSLayer(String url, String layerId) {
    // Unlike fromPointer, the constructors store the native result without a zero check.
    handle = nativeCreateWithUrlLayerId(url, layerId);
  }

  public CoreWMTSLayer(String url, String layerId, TileImageFormat preferredImageFormat) {
    // The format crosses as its getValue code; a null format throws NullPointerException before
    // the native call.
    handle = nativeCreateWithUrlLayerIdPreferredImageFormat(url, layerId, preferredImageFormat.getValue());
  }

  public CoreWMTSLayer(String url, String layerId, String tileMatrixSetId) {
    handle = nativeCreateWithUrlLayerIdTileMatrixSetId(url, layerId, tileMatrixSetId);
  }

  public CoreWMTSLayer(String url, String layerId, String tileMatrixSetId, TileImageFormat preferredImageFormat) {
    handle = nativeCreateWithUrlLayerIdTileMatrixSetIdPreferredImageFormat(url, layerId, tileMatrixSetId, preferredImageFormat.getValue());
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo) {
    // A null layerInfo is sent as handle 0. Only its handle is passed, and this object keeps no
    // reference to the Java wrapper.
    handle = nativeCreateWithLayerInfo(layerInfo != null ? layerInfo.getHandle() : 0);
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo, TileImageFormat preferredImageFormat) {
    handle = nativeCreateWithLayerInfoPreferredImageFormat(layerInfo != null ? layerInfo.getHandle() : 0, preferredImageFormat.getValue());
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo, CoreWMTSTileMatrixSet tileMatrixSet) {
    // layerInfo and tileMatrixSet are each mapped to 0 independently when null.
    handle = nativeCreateWithLayerInfoTileMatrixSet(layerInfo != null ? layerInfo.getHandle() : 0, tileMatrixSet != null ? tileMatrixSet.getHandle() : 0);
  }

  public CoreWMTSLayer(CoreWMTSLayerInfo layerInfo, CoreWMTSTileMatrixSet tileMatrixSet, TileImageFormat preferredImageFormat) {
    // Combines the null-to-0 mapping for both objects with the getValue conversion of the format.
    handle = nativeCreateWithLayerInfoTileMatrixSetPreferredImageFormat(layerInfo != null ? layerInfo.getHandle() : 0, tileMatrixSet != null ? tileMatrixSet.getHandle() : 0, preferredImageFormat.getValue());
  }

  private static native long nativeGetCustomParameters(long handle);
  private static native String nativeGetLayerId(long handle);
  private static native long nativeGetLayerInfo(long handle);
  private static native int nativeGetPreferredImageFormat(long handle);
  private static native long nativeGetTileMatrixSet(long handle);
  private static native String nativeGetURI(long handle);
  private static native long nativeCreateWithUrlLayerId(String url, String layerId);
  private static native long nativeCreateWithUrlLayerIdPreferredImageFormat(String url, String layerId, int preferredImageFormat);
  private static native long nativeCreateWithUrlLayerIdTileMatrixSetId(String url, String layerId, String tileMatrixSetId);
  private static native long nativeCreateWithUrlLayerIdTileMatrixSetIdPreferredImageFormat(String url, String layerId, String tileMatrixSetId, int preferredImageFormat);
  private static native long nativeCreateWithLayerInfo(long layerInfo);
  private static native long nativeCreateWithLayerInfoPreferredImageFormat(long layerInfo, int preferredImageFormat);
  private static native long nativeCreateWithLayerInfoTileMatrixSet(long layerInfo, long tileMatrixSet);
  private static native long nativeCreateWithLayerInfoTileMatrixSetPreferredImageFormat(long layerInfo, long tileMatrixSet, int preferredImageFormat);
}
