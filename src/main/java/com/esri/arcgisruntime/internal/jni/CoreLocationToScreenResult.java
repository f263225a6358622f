/*
 * Holds the native result of projecting a location onto the screen, giving its screen coordinates
 * and a visibility value. fromPointer adopts a handle produced elsewhere, and getters read through
 * that handle until dispose destroys the native object once under an atomic flag and sets the
 * handle to 0. finalize calls dispose when the owner never did.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native location to screen result object through its handle.
 */
public class CoreLocationToScreenResult {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreLocationToScreenResult fromPointer(long handle) {
    CoreLocationToScreenResult instance = null;
    if (handle != 0) {
      instance = new CoreLocationToScreenResult();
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
    // The flag flips on the first call only, so later calls, including the one from finalize, do
    // nothing.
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
      System.err.println("Error - exception thrown in finalizer of CoreLocationToScreenResult.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreLocationToScreenResult() {
  }

  /**
   * Returns the array exactly as native code builds it; its length and element order are decided
   * there.
   */
  public double[] getScreenCoordinates() {
    return nativeGetScreenCoordinates(getHandle());
  }

  public CoreSceneLocationVisibility getVisibility() {
    // The native int is converted by CoreSceneLocationVisibility.fromValue into an enum constant.
    return CoreSceneLocationVisibility.fromValue(nativeGetVisibility(getHandle()));
  }

  private static native double[] nativeGetScreenCoordinates(long handle);
  private static native int nativeGetVisibility(long handle);
}
