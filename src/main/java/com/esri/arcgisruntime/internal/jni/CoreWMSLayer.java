/*
 * Exposes a native WMS layer, adding WMS settings to the image adjustment layer it extends and
 * implementing the TimeAware2 time-filter calls. Every method forwards the inherited handle to a
 * native method and wraps the result: vectors with CoreVector.fromHandle, dictionaries with
 * CoreDictionary, time values with CoreTimeValue, and format or version codes with their fromValue
 * methods. The two public constructors create a native layer from layer infos or from a service
 * URL plus layer names, while fromPointer adopts an existing handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native wms layer object through its handle.
 */
public class CoreWMSLayer extends CoreImageAdjustmentLayer implements TimeAware2 {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreWMSLayer fromPointer(long handle) {
    CoreWMSLayer instance = null;
    if (handle != 0) {
      instance = new CoreWMSLayer();
      // Sets the handle field inherited from the superclass, skipping native creation.
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreWMSLayer() {
  }

  public CoreDictionary getCustomParameters() {
    return CoreDictionary.createFromHandle(nativeGetCustomParameters(getHandle()));
  }

  public CoreVector getLayerInfos() {
    // Layer infos, layer names and sublayers are separate native lists, each wrapped as a
    // CoreVector on every call.
    return CoreVector.fromHandle(nativeGetLayerInfos(getHandle()));
  }

  public CoreVector getLayerNames() {
    return CoreVector.fromHandle(nativeGetLayerNames(getHandle()));
  }

  public MapServiceImageFormat getPreferredImageFormat() {
    return MapServiceImageFormat.fromValue(nativeGetPreferredImageFormat(getHandle()));
  }

  public long getRefreshInterval() {
    // The interval travels as a raw long in both directions; no unit conversion happens on the
    // Java side.
    return nativeGetRefreshInterval(getHandle());
  }

  public CoreVector getSublayers() {
    return CoreVector.fromHandle(nativeGetSublayers(getHandle()));
  }

  public String getUri() {
    return nativeGetUri(getHandle());
  }

  public CoreWMSVersion getVersion() {
    return CoreWMSVersion.fromValue(nativeGetVersion(getHandle()));
  }

  public void setPreferredImageFormat(MapServiceImageFormat objectValue) {
    // The format is sent as its int code, so a null format throws NullPointerException before the
    // native call.
    nativeSetPreferredImageFormat(getHandle(), objectValue.getValue());
  }

  public void setRefreshInterval(long value) {
    nativeSetRefreshInterval(getHandle(), value);
  }

  public CoreWMSLayer(CoreArray layerInfos) {
    // Arrays are passed with getNativeHandle, and a null array becomes handle 0 for the native
    // constructor.
    handle = nativeCreateWithLayerInfos(layerInfos != null ? layerInfos.getNativeHandle() : 0);
  }

  public CoreWMSLayer(String wmsServiceUrl, CoreArray layerNames) {
    // A null layer name array is sent as 0; the URL string is passed unchanged.
    handle = nativeCreateWithWmsServiceUrlLayerNames(wmsServiceUrl, layerNames != null ? layerNames.getNativeHandle() : 0);
  }

  @Override
  public CoreTimeExtent getFullTimeExtent() {
    return CoreTimeExtent.fromPointer(nativeGetFullTimeExtent(getHandle()));
  }

  @Override
  public CoreTimeValue getTimeInterval() {
    return CoreTimeValue.fromPointer(nativeGetTimeInterval(getHandle()));
  }

  @Override
  public CoreTimeValue getTimeOffset() {
    return CoreTimeValue.fromPointer(nativeGetTimeOffset(getHandle()));
  }

  @Override
  public boolean isTimeFilteringEnabled() {
    return nativeIsTimeFilteringEnabled(getHandle());
  }

  @Override
  public boolean isTimeFilteringSupported() {
    return nativeIsTimeFilteringSupported(getHandle());
  }

  @Override
  public void setFullTimeExtentChangedCallback(Runnable callback) {
    // The Runnable is handed to native code as is; no Java field keeps it, unlike the weak
    // listener slots in CoreWFSService.
    nativeSetFullTimeExtentChangedCallback(getHandle(), callback);
  }

  @Override
  public void setTimeFilteringEnabled(boolean enabled) {
    nativeSetTimeFilteringEnabled(getHandle(), enabled);
  }

  @Override
  public void setTimeOffset(CoreTimeValue timeOffset) {
    // A null offset is sent as handle 0.
    nativeSetTimeOffset(getHandle(), timeOffset != null ? timeOffset.getHandle() : 0);
  }

  private static native long nativeGetCustomParameters(long handle);
  private static native long nativeGetLayerInfos(long handle);
  private static native long nativeGetLayerNames(long handle);
  private static native int nativeGetPreferredImageFormat(long handle);
  private static native long nativeGetRefreshInterval(long handle);
  private static native long nativeGetSublayers(long handle);
  private static native String nativeGetUri(long handle);
  private static native int nativeGetVersion(long handle);
  private static native void nativeSetPreferredImageFormat(long handle, int objectValue);
  private static native void nativeSetRefreshInterval(long handle, long value);
  private static native long nativeCreateWithLayerInfos(long layerInfos);
  private static native long nativeCreateWithWmsServiceUrlLayerNames(String wmsServiceUrl, long layerNames);
  private static native long nativeGetFullTimeExtent(long handle);
  private static native long nativeGetTimeInterval(long handle);
  private static native long nativeGetTimeOffset(long handle);
  private static native boolean nativeIsTimeFilteringEnabled(long handle);
  private static native boolean nativeIsTimeFilteringSupported(long handle);
  private static native void nativeSetFullTimeExtentChangedCallback(long handle, Runnable callback);
  private static native void nativeSetTimeFilteringEnabled(long handle, boolean enabled);
  private static native void nativeSetTimeOffset(long handle, long timeOffset);
}
