/*
 * Snapshot of a route tracker's state delivered to CoreTrackingStatusChangedListener. It exposes
 * on-route and recalculating flags, maneuver index, destination counts and status, two locations,
 * the route result, stop indexes, and three CoreTrackingProgress views. Every object getter calls
 * native code again and wraps the handle it returns in a new wrapper, so repeated calls build
 * repeated wrappers for the caller to dispose. The factory here is named fromHandle, not
 * fromPointer, and dispose and the finalizer share mDisposed, so destroy runs at most once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native tracking status object through its handle.
 */
public class CoreTrackingStatus {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTrackingStatus fromHandle(long handle) {
    CoreTrackingStatus instance = null;
    if (handle != 0) {
      instance = new CoreTrackingStatus();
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
    // Atomic check-and-set, so concurrent dispose and finalize calls destroy the native object
    // once.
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
      // Exceptions are caught and printed so that super.finalize still runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreTrackingStatus.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreTrackingStatus() {
  }

  public boolean getApproachingFinalDestination() {
    return nativeGetApproachingFinalDestination(getHandle());
  }

  public int getCurrentManeuverIndex() {
    return nativeGetCurrentManeuverIndex(getHandle());
  }

  public CoreTrackingProgress getDestinationProgress() {
    // The destination, maneuver and route progress getters each call a different native method and
    // all wrap the result through CoreTrackingProgress.fromPointer.
    return CoreTrackingProgress.fromPointer(nativeGetDestinationProgress(getHandle()));
  }

  public CoreDestinationStatus getDestinationStatus() {
    // The native int is turned into the enum through CoreDestinationStatus.fromValue.
    return CoreDestinationStatus.fromValue(nativeGetDestinationStatus(getHandle()));
  }

  public CoreLocation getDisplayLocation() {
    // The display location and the location on route come from separate native calls, and each is
    // wrapped through CoreLocation.fromHandle.
    return CoreLocation.fromHandle(nativeGetDisplayLocation(getHandle()));
  }

  public CoreLocation getLocationOnRoute() {
    return CoreLocation.fromHandle(nativeGetLocationOnRoute(getHandle()));
  }

  public CoreTrackingProgress getManeuverProgress() {
    return CoreTrackingProgress.fromPointer(nativeGetManeuverProgress(getHandle()));
  }

  public int getRemainingDestinationCount() {
    return nativeGetRemainingDestinationCount(getHandle());
  }

  public CoreTrackingProgress getRouteProgress() {
    return CoreTrackingProgress.fromPointer(nativeGetRouteProgress(getHandle()));
  }

  public CoreRouteResult getRouteResult() {
    // Wrapped through CoreRouteResult.createFromHandle, a new wrapper on every call.
    return CoreRouteResult.createFromHandle(nativeGetRouteResult(getHandle()));
  }

  public CoreArray getStopIndexesAtNextDestination() {
    // The indexes arrive as a CoreArray; its element type is not fixed by this signature.
    return CoreArray.fromHandle(nativeGetStopIndexesAtNextDestination(getHandle()));
  }

  public boolean isOnRoute() {
    return nativeIsOnRoute(getHandle());
  }

  public boolean isRouteCalculating() {
    return nativeIsRouteCalculating(getHandle());
  }

  private static native boolean nativeGetApproachingFinalDestination(long handle);
  private static native int nativeGetCurrentManeuverIndex(long handle);
  private static native long nativeGetDestinationProgress(long handle);
  private static native int nativeGetDestinationStatus(long handle);
  private static native long nativeGetDisplayLocation(long handle);
  private static native long nativeGetLocationOnRoute(long handle);
  private static native long nativeGetManeuverProgress(long handle);
  private static native int nativeGetRemainingDestinationCount(long handle);
  private static native long nativeGetRouteProgress(long handle);
  private static native long nativeGetRouteResult(long handle);
  private static native long nativeGetStopIndexesAtNextDestination(long handle);
  private static native boolean nativeIsOnRoute(long handle);
  private static native boolean nativeIsRouteCalculating(long handle);
}
