package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geoprocessing features object through its handle.
 */
public class CoreGeoprocessingFeatures {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingFeatures fromPointer(long handle) {
    CoreGeoprocessingFeatures instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingFeatures();
      instance.handle = handle;
    }
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * Destroys the native object at most once and sets handle to 0.
   */
  public void dispose() {
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeoprocessingFeatures.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  public CoreGeoprocessingFeatures() {
    handle = nativeCreate();
  }

  public boolean canFetchOutputFeatures() {
    return nativeCanFetchOutputFeatures(getHandle());
  }

  public CoreTask fetchOutputFeatures() {
    return CoreTask.wrap(nativeFetchOutputFeatures(getHandle()));
  }

  public CoreElement getFeatures() {
    return CoreElement.fromHandle(nativeGetFeatures(getHandle()));
  }

  public String getUrl() {
    return nativeGetUrl(getHandle());
  }

  public void setFeatures(Object objectValue) {
    nativeSetFeatures(getHandle(), objectValue);
  }

  public void setRequestRequiredCallbackListener(RequestRequiredListener requestRequiredListener) {
    nativeSetRequestRequiredCallbackListener(getHandle(), requestRequiredListener);
  }

  public void setUrl(String text) {
    nativeSetUrl(getHandle(), text);
  }

  private static native long nativeCreate();
  private static native boolean nativeCanFetchOutputFeatures(long handle);
  private static native long nativeFetchOutputFeatures(long handle);
  private static native long nativeGetFeatures(long handle);
  private static native String nativeGetUrl(long handle);
  private static native void nativeSetFeatures(long handle, Object objectValue);
  private static native void nativeSetRequestRequiredCallbackListener(long handle, RequestRequiredListener requestRequiredListener);
  private static native void nativeSetUrl(long handle, String text);
}
