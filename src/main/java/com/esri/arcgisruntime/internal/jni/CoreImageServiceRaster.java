/*
 * Exposes a native image service raster to Java as a thin wrapper: every getter and setter passes
 * the stored handle to a static native method and converts the result. Instances come either from
 * fromPointer, which adopts an existing handle, or from the URL constructor, which asks native
 * code to create one. Object results are wrapped by their own types' factory methods, and null
 * arguments are sent as a zero handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native image service raster object through its handle.
 */
public class CoreImageServiceRaster extends CoreRaster {

  static {
    // Runs when the class is first initialized, so it comes before any native call made through
    // this class or its factory.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreImageServiceRaster fromPointer(long handle) {
    CoreImageServiceRaster instance = null;
    if (handle != 0) {
      instance = new CoreImageServiceRaster();
      instance.handle = handle;
    }
    return instance;
  }

  protected CoreImageServiceRaster() {
  }

  public CoreMosaicRule getMosaicRule() {
    return CoreMosaicRule.fromPointer(nativeGetMosaicRule(getHandle()));
  }

  public CoreRenderingRule getRenderingRule() {
    return CoreRenderingRule.fromHandle(nativeGetRenderingRule(getHandle()));
  }

  public CoreArcGISImageServiceInfo getServiceInfo() {
    return CoreArcGISImageServiceInfo.createFromHandle(nativeGetServiceInfo(getHandle()));
  }

  public String getUrl() {
    return nativeGetUrl(getHandle());
  }

  public void setMosaicRule(CoreMosaicRule mosaicRule) {
    nativeSetMosaicRule(getHandle(), mosaicRule != null ? mosaicRule.getHandle() : 0);
  }

  public void setRenderingRule(CoreRenderingRule renderingRule) {
    nativeSetRenderingRule(getHandle(), renderingRule != null ? renderingRule.getHandle() : 0);
  }

  public CoreImageServiceRaster(String url) {
    // The handle comes straight from native creation and is stored without a zero check.
    handle = nativeCreateWithUrl(url);
  }

  private static native long nativeGetMosaicRule(long handle);
  private static native long nativeGetRenderingRule(long handle);
  private static native long nativeGetServiceInfo(long handle);
  private static native String nativeGetUrl(long handle);
  private static native void nativeSetMosaicRule(long handle, long mosaicRule);
  private static native void nativeSetRenderingRule(long handle, long renderingRule);
  private static native long nativeCreateWithUrl(String url);
}
