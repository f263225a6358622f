/*
 * Read-only view of native progress along a route: remaining distance, remaining time, and the
 * remaining and traversed geometry. Instances come only from fromPointer, and CoreTrackingStatus
 * builds three of them: for the destination, the maneuver and the route. Each getter that returns
 * an object wraps a new native handle, which that wrapper then owns.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native tracking progress object through its handle.
 */
public class CoreTrackingProgress {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTrackingProgress fromPointer(long handle) {
    CoreTrackingProgress instance = null;
    if (handle != 0) {
      instance = new CoreTrackingProgress();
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
    // Only the first dispose or finalize passes this check.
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
      System.err.println("Error - exception thrown in finalizer of CoreTrackingProgress.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreTrackingProgress() {
  }

  public CoreTrackingDistance getRemainingDistance() {
    // The distance comes back as a CoreTrackingDistance built by fromPointer, which gives null on
    // a 0 handle.
    return CoreTrackingDistance.fromPointer(nativeGetRemainingDistance(getHandle()));
  }

  public Polyline2 getRemainingGeometry() {
    // Both geometry getters wrap their result with Polyline2.createFromHandle, creating a new
    // wrapper each call.
    return Polyline2.createFromHandle(nativeGetRemainingGeometry(getHandle()));
  }

  public double getRemainingTime() {
    return nativeGetRemainingTime(getHandle());
  }

  public Polyline2 getTraversedGeometry() {
    return Polyline2.createFromHandle(nativeGetTraversedGeometry(getHandle()));
  }

  private static native long nativeGetRemainingDistance(long handle);
  private static native long nativeGetRemainingGeometry(long handle);
  private static native double nativeGetRemainingTime(long handle);
  private static native long nativeGetTraversedGeometry(long handle);
}
