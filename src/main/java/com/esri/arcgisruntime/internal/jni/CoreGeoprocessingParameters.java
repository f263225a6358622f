/*
 * Holds a native geoprocessing parameters object behind a long handle and forwards every getter
 * and setter to a static native method keyed by that handle. A wrapper either adopts an existing
 * handle through createFromHandle or asks native code for a new object with a given execution type
 * through the public constructor. Enum results are converted with fromValue, and dictionary and
 * spatial reference results are rewrapped on every call. dispose and finalize share the mDisposed
 * flag, so the native object is destroyed at most once and the handle then reads 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geoprocessing parameters object through its handle.
 */
public class CoreGeoprocessingParameters {

  static {
    // Runs once when the class is first used, so it comes before any native method in this class
    // can be called.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * A value of 0 means there is no native object, either because none was set yet or because
   * dispose cleared it. Code in the package and subclasses may assign it directly.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeoprocessingParameters createFromHandle(long handle) {
    CoreGeoprocessingParameters instance = null;
    if (handle != 0) {
      instance = new CoreGeoprocessingParameters();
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
    // compareAndSet lets only the first caller through, so a dispose that races with the finalizer
    // cannot destroy the same handle twice.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // From here on getHandle returns 0, and every later forwarding call passes 0 to native code.
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // Exceptions are printed and swallowed, and the finally block makes sure super.finalize
      // still runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeoprocessingParameters.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * This field is initialized along with the instance, before any constructor body runs, so
   * dispose can always rely on it.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Leaves the handle at 0. createFromHandle assigns the real handle right after calling it.
   */
  protected CoreGeoprocessingParameters() {
  }

  public CoreGeoprocessingExecutionType getExecutionType() {
    return CoreGeoprocessingExecutionType.fromValue(nativeGetExecutionType(getHandle()));
  }

  public CoreDictionary getInputs() {
    return CoreDictionary.createFromHandle(nativeGetInputs(getHandle()));
  }

  public CoreSpatialReference getOutputSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetOutputSpatialReference(getHandle()));
  }

  public CoreSpatialReference getProcessSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetProcessSpatialReference(getHandle()));
  }

  public boolean getReturnM() {
    return nativeGetReturnM(getHandle());
  }

  public boolean getReturnZ() {
    return nativeGetReturnZ(getHandle());
  }

  public void setOutputSpatialReference(CoreSpatialReference spatialReference) {
    // A null spatial reference is sent as handle 0, which is how this setter passes "none" to
    // native code. The process setter below does the same.
    nativeSetOutputSpatialReference(getHandle(), spatialReference != null ? spatialReference.getHandle() : 0);
  }

  public void setProcessSpatialReference(CoreSpatialReference spatialReference) {
    nativeSetProcessSpatialReference(getHandle(), spatialReference != null ? spatialReference.getHandle() : 0);
  }

  public void setReturnM(boolean flag) {
    nativeSetReturnM(getHandle(), flag);
  }

  public void setReturnZ(boolean flag) {
    nativeSetReturnZ(getHandle(), flag);
  }

  private static native int nativeGetExecutionType(long handle);
  private static native long nativeGetInputs(long handle);
  private static native long nativeGetOutputSpatialReference(long handle);
  private static native long nativeGetProcessSpatialReference(long handle);
  private static native boolean nativeGetReturnM(long handle);
  private static native boolean nativeGetReturnZ(long handle);
  private static native void nativeSetOutputSpatialReference(long handle, long spatialReference);
  private static native void nativeSetProcessSpatialReference(long handle, long spatialReference);
  private static native void nativeSetReturnM(long handle, boolean flag);
  private static native void nativeSetReturnZ(long handle, boolean flag);

  public CoreGeoprocessingParameters(CoreGeoprocessingExecutionType executionType) {
    // A null execution type is sent as code 0.
    handle = nativeCreateWithExecutionType(executionType != null ? executionType.getValue() : 0);
  }

  private static native long nativeCreateWithExecutionType(int executionType);
}
