/*
 * Read-only view of a native tracking distance: a numeric distance, its display text and the unit
 * of that text. No public constructor exists, so instances come only from fromPointer, for example
 * from CoreTrackingProgress.getRemainingDistance. dispose and the finalizer release the native
 * object at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native tracking distance object through its handle.
 */
public class CoreTrackingDistance {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTrackingDistance fromPointer(long handle) {
    CoreTrackingDistance instance = null;
    if (handle != 0) {
      instance = new CoreTrackingDistance();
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
    // compareAndSet guards against a second destroy from dispose and the finalizer.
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
      // Failures are reported on stderr so that super.finalize in the finally block still runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreTrackingDistance.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreTrackingDistance() {
  }

  public String getDisplayText() {
    return nativeGetDisplayText(getHandle());
  }

  public CoreLinearUnit getDisplayTextUnits() {
    // Returns a new CoreLinearUnit wrapper each call, or null when the native handle is 0.
    return CoreLinearUnit.fromPointer(nativeGetDisplayTextUnits(getHandle()));
  }

  public double getDistance() {
    return nativeGetDistance(getHandle());
  }

  private static native String nativeGetDisplayText(long handle);
  private static native long nativeGetDisplayTextUnits(long handle);
  private static native double nativeGetDistance(long handle);
}
