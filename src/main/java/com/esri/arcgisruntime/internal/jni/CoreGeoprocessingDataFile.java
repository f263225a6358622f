/*
 * Holds a data-file geoprocessing parameter whose URL, upload id and input file path are stored in
 * a native object. Getters and setters read and write that object directly. fetchFile starts a
 * native operation and returns it wrapped as a CoreTask. A request-required listener can be handed
 * to the native side. Instances come from one of three constructors or from fromPointer, which
 * adopts an existing handle.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

/**
 * Wraps one native geoprocessing data file object through its handle.
 */
public class CoreGeoprocessingDataFile extends CoreGeoprocessingParameter {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingDataFile fromPointer(long handle) {
    CoreGeoprocessingDataFile instance = null;
    if (handle != 0) {
      // Adopts the handle through the protected constructor without creating a native object.
      instance = new CoreGeoprocessingDataFile(handle);
    }
    return instance;
  }

  public CoreGeoprocessingDataFile() {
    handle = nativeCreate();
  }

  /**
   * Protected rather than private, so subclasses can also adopt an existing handle.
   */
  protected CoreGeoprocessingDataFile(long handle) {
    this.handle = handle;
  }

  public CoreTask fetchFile(String text) {
    // text is passed to the native call, and the returned handle is wrapped by CoreTask.wrap.
    return CoreTask.wrap(nativeFetchFile(getHandle(), text));
  }

  public String getInputFilePath() {
    // Read from the native object on every call, like the upload id and URL getters.
    return nativeGetInputFilePath(getHandle());
  }

  public String getUploadId() {
    return nativeGetUploadId(getHandle());
  }

  public String getUrl() {
    return nativeGetUrl(getHandle());
  }

  public void setInputFilePath(String text) {
    nativeSetInputFilePath(getHandle(), text);
  }

  public void setRequestRequiredCallbackListener(RequestRequiredListener requestRequiredListener) {
    // The listener object itself, not a handle, is passed to the native side.
    nativeSetRequestRequiredCallbackListener(getHandle(), requestRequiredListener);
  }

  public void setUploadId(String text) {
    nativeSetUploadId(getHandle(), text);
  }

  public void setUrl(String text) {
    nativeSetUrl(getHandle(), text);
  }

  public CoreGeoprocessingDataFile(String url) {
    // Creates the native object with url already set, in one native call.
    handle = nativeCreateWithUrl(url);
  }

  private static native long nativeCreate();
  private static native long nativeFetchFile(long handle, String text);
  private static native String nativeGetInputFilePath(long handle);
  private static native String nativeGetUploadId(long handle);
  private static native String nativeGetUrl(long handle);
  private static native void nativeSetInputFilePath(long handle, String text);
  private static native void nativeSetRequestRequiredCallbackListener(long handle, RequestRequiredListener requestRequiredListener);
  private static native void nativeSetUploadId(long handle, String text);
  private static native void nativeSetUrl(long handle, String text);
  private static native long nativeCreateWithUrl(String url);
}
