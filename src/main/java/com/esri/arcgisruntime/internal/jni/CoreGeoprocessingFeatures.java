/*
 * Holds a features geoprocessing parameter backed by a native object. It can be built empty, from
 * a feature URL, or from a CoreElement holding the features. canFetchOutputFeatures reports
 * whether fetchOutputFeatures applies, and that call returns a native operation wrapped as a
 * CoreTask. A request-required listener can be passed to the native side. fromPointer adopts an
 * existing handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing features object through its handle.
 */
public class CoreGeoprocessingFeatures extends CoreGeoprocessingParameter {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingFeatures fromPointer(long handle) {
    CoreGeoprocessingFeatures instance = null;
    if (handle != 0) {
      // Adopts the handle through the private constructor; no native object is created.
      instance = new CoreGeoprocessingFeatures(handle);
    }
    return instance;
  }

  public CoreGeoprocessingFeatures() {
    handle = nativeCreate();
  }

  private CoreGeoprocessingFeatures(long handle) {
    this.handle = handle;
  }

  public boolean canFetchOutputFeatures() {
    // Checked natively before calling fetchOutputFeatures.
    return nativeCanFetchOutputFeatures(getHandle());
  }

  public CoreTask fetchOutputFeatures() {
    // The returned handle is wrapped by CoreTask.wrap.
    return CoreTask.wrap(nativeFetchOutputFeatures(getHandle()));
  }

  public CoreElement getFeatures() {
    // The stored features come back as a handle wrapped by CoreElement.fromHandle.
    return CoreElement.fromHandle(nativeGetFeatures(getHandle()));
  }

  public String getUrl() {
    return nativeGetUrl(getHandle());
  }

  /**
   * The input feature set, held by the core as an element (a feature query result, feature collection table or
   * geoprocessing feature set).
   */
  public void setFeatures(CoreElement features) {
    // A null element is sent as handle 0.
    nativeSetFeatures(getHandle(), features != null ? features.getHandle() : 0);
  }

  public void setRequestRequiredCallbackListener(RequestRequiredListener requestRequiredListener) {
    // The listener object is passed directly to native code.
    nativeSetRequestRequiredCallbackListener(getHandle(), requestRequiredListener);
  }

  public void setUrl(String text) {
    nativeSetUrl(getHandle(), text);
  }

  public CoreGeoprocessingFeatures(String featureUrl) {
    // Creates the native object with the URL already set.
    handle = nativeCreateWithFeatureUrl(featureUrl);
  }

  public CoreGeoprocessingFeatures(CoreElement features) {
    // Creates the native object from the element's handle, or 0 when features is null.
    handle = nativeCreateWithFeatures(features != null ? features.getHandle() : 0);
  }

  private static native long nativeCreate();
  private static native boolean nativeCanFetchOutputFeatures(long handle);
  private static native long nativeFetchOutputFeatures(long handle);
  private static native long nativeGetFeatures(long handle);
  private static native String nativeGetUrl(long handle);
  private static native void nativeSetFeatures(long handle, long features);
  private static native void nativeSetRequestRequiredCallbackListener(long handle, RequestRequiredListener requestRequiredListener);
  private static native void nativeSetUrl(long handle, String text);
  private static native long nativeCreateWithFeatureUrl(String featureUrl);
  private static native long nativeCreateWithFeatures(long features);
}
