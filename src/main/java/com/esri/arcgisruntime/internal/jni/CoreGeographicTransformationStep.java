/*
 * Wraps one native geographic transformation step. A step is created from a well-known ID or from
 * well-known text, or an existing handle is adopted through createFromHandle. Queries for the
 * hash, text, ID, inverse flag and missing projection engine files forward the stored handle to
 * native methods. getInverse and getProjectionEngineFilenames wrap the handles native code returns
 * in new objects. The wrapper owns its handle and frees it once, through dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native geographic transformation step object through its handle.
 */
public class CoreGeographicTransformationStep {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Address of the owned native object; 0 means none or already destroyed, and getters then pass 0
   * to native code.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreGeographicTransformationStep createFromHandle(long handle) {
    CoreGeographicTransformationStep instance = null;
    if (handle != 0) {
      instance = new CoreGeographicTransformationStep();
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
    // compareAndSet ensures only the first caller, even across threads, destroys the native
    // object; any later call, including the finalizer's, does nothing.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // Run by the garbage collector, so an undisposed step still frees its native object;
    // exceptions are printed, not rethrown.
    try {
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreGeographicTransformationStep.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Leaves handle at 0 until createFromHandle assigns it.
   */
  protected CoreGeographicTransformationStep() {
  }

  public int getHash() {
    return nativeGetHash(getHandle());
  }

  public CoreGeographicTransformationStep getInverse() {
    // createFromHandle gives null when native code returns 0.
    return CoreGeographicTransformationStep.createFromHandle(nativeGetInverse(getHandle()));
  }

  public CoreArray getProjectionEngineFilenames() {
    return CoreArray.fromHandle(nativeGetProjectionEngineFilenames(getHandle()));
  }

  public String getWkText() {
    return nativeGetWkText(getHandle());
  }

  public int getWkid() {
    return nativeGetWkid(getHandle());
  }

  public boolean isEqualTo(CoreGeographicTransformationStep geographicTransformationStep) {
    // A null argument is sent as handle 0; the comparison itself happens in native code.
    return nativeIsEqualTo(getHandle(), geographicTransformationStep != null ? geographicTransformationStep.getHandle() : 0);
  }

  public boolean isInverse() {
    return nativeIsInverse(getHandle());
  }

  public boolean isMissingProjectionEngineFiles() {
    return nativeIsMissingProjectionEngineFiles(getHandle());
  }

  public CoreGeographicTransformationStep(int wkid) {
    // Creates a native step from a well-known ID, owned by this wrapper.
    handle = nativeCreateWithWkid(wkid);
  }

  public CoreGeographicTransformationStep(String wkText) {
    // Creates a native step from well-known text, owned by this wrapper.
    handle = nativeCreateWithWkText(wkText);
  }

  private static native int nativeGetHash(long handle);
  private static native long nativeGetInverse(long handle);
  private static native long nativeGetProjectionEngineFilenames(long handle);
  private static native String nativeGetWkText(long handle);
  private static native int nativeGetWkid(long handle);
  private static native boolean nativeIsEqualTo(long handle, long geographicTransformationStep);
  private static native boolean nativeIsInverse(long handle);
  private static native boolean nativeIsMissingProjectionEngineFiles(long handle);
  private static native long nativeCreateWithWkid(int wkid);
  private static native long nativeCreateWithWkText(String wkText);
}
