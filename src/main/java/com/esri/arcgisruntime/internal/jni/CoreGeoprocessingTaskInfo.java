/*
 * Gives a read-only view of a native geoprocessing task info object. Every getter passes the
 * handle to a native method and returns the string it gets back, or converts the result: the
 * execution type goes through fromValue and the parameter infos through CoreArray.fromHandle.
 * Instances come only from fromPointer, because the constructor is protected. dispose and finalize
 * share one flag, so destruction happens at most once and leaves the handle at 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geoprocessing task info object through its handle.
 */
public class CoreGeoprocessingTaskInfo {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingTaskInfo fromPointer(long handle) {
    CoreGeoprocessingTaskInfo instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingTaskInfo();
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
    // compareAndSet allows only one caller to destroy the native object, even if dispose and the
    // finalizer run at the same time.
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
      // A failure is printed rather than thrown, so super.finalize is still reached.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeoprocessingTaskInfo.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreGeoprocessingTaskInfo() {
  }

  public String getCategory() {
    return nativeGetCategory(getHandle());
  }

  public String getDescription() {
    return nativeGetDescription(getHandle());
  }

  public String getDisplayName() {
    return nativeGetDisplayName(getHandle());
  }

  public CoreGeoprocessingExecutionType getExecutionType() {
    return CoreGeoprocessingExecutionType.fromValue(nativeGetExecutionType(getHandle()));
  }

  public String getHelpUrl() {
    return nativeGetHelpUrl(getHandle());
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public CoreArray getParameterInfos() {
    // The native array handle is wrapped on every call rather than cached in a field.
    return CoreArray.fromHandle(nativeGetParameterInfos(getHandle()));
  }

  public String getUrl() {
    return nativeGetUrl(getHandle());
  }

  private static native String nativeGetCategory(long handle);
  private static native String nativeGetDescription(long handle);
  private static native String nativeGetDisplayName(long handle);
  private static native int nativeGetExecutionType(long handle);
  private static native String nativeGetHelpUrl(long handle);
  private static native String nativeGetName(long handle);
  private static native long nativeGetParameterInfos(long handle);
  private static native String nativeGetUrl(long handle);
}
