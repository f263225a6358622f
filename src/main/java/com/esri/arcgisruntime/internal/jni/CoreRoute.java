/*
 * Gives read-only access to a computed route held in native memory. Each getter passes the handle
 * to a native function and either returns a number or string directly or wraps a returned handle
 * in CoreArray, CoreDateTime or Polyline2. Nothing is cached on the Java side, so every call
 * reaches native code again. Instances come only from createFromHandle, and the wrapper owns the
 * handle until dispose or finalization frees it.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native route object through its handle.
 */
public class CoreRoute {

  static {
    // Runs once, on first use, so the environment is ready before any native call in this class.
    ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Becomes 0 once disposed, and the getters then pass 0 to native code.
   */
  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreRoute createFromHandle(long handle) {
    CoreRoute instance = null;
    if (handle != 0) {
      instance = new CoreRoute();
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
    // The atomic flag, not the handle, decides whether cleanup runs, so concurrent dispose calls
    // cannot both reach nativeDestroy.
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
      // Frees a route that was never disposed when its wrapper is collected. Exceptions are
      // printed rather than thrown, and the superclass finalizer always runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreRoute.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  /**
   * Protected, so new CoreRoute() is not available to other packages and wrappers come from
   * createFromHandle.
   */
  protected CoreRoute() {
  }

  public double getCost(String text) {
    return nativeGetCost(getHandle(), text);
  }

  public CoreArray getDirectionManeuvers() {
    // Each call builds a new CoreArray wrapper from the handle that native code returns.
    return CoreArray.fromHandle(nativeGetDirectionManeuvers(getHandle()));
  }

  public CoreDateTime getEndTime() {
    return CoreDateTime.createFromHandle(nativeGetEndTime(getHandle()));
  }

  public double getEndTimeShift() {
    return nativeGetEndTimeShift(getHandle());
  }

  public Polyline2 getRouteGeometry() {
    // Each call wraps the returned geometry handle in a new Polyline2 object.
    return Polyline2.createFromHandle(nativeGetRouteGeometry(getHandle()));
  }

  public String getRouteName() {
    return nativeGetRouteName(getHandle());
  }

  public CoreDateTime getStartTime() {
    return CoreDateTime.createFromHandle(nativeGetStartTime(getHandle()));
  }

  public double getStartTimeShift() {
    return nativeGetStartTimeShift(getHandle());
  }

  public CoreArray getStops() {
    return CoreArray.fromHandle(nativeGetStops(getHandle()));
  }

  public double getTotalLength() {
    return nativeGetTotalLength(getHandle());
  }

  public double getTotalTime() {
    return nativeGetTotalTime(getHandle());
  }

  public double getTravelTime() {
    return nativeGetTravelTime(getHandle());
  }

  public double getViolationTime() {
    return nativeGetViolationTime(getHandle());
  }

  public double getWaitTime() {
    return nativeGetWaitTime(getHandle());
  }

  private static native double nativeGetCost(long handle, String text);
  private static native long nativeGetDirectionManeuvers(long handle);
  private static native long nativeGetEndTime(long handle);
  private static native double nativeGetEndTimeShift(long handle);
  private static native long nativeGetRouteGeometry(long handle);
  private static native String nativeGetRouteName(long handle);
  private static native long nativeGetStartTime(long handle);
  private static native double nativeGetStartTimeShift(long handle);
  private static native long nativeGetStops(long handle);
  private static native double nativeGetTotalLength(long handle);
  private static native double nativeGetTotalTime(long handle);
  private static native double nativeGetTravelTime(long handle);
  private static native double nativeGetViolationTime(long handle);
  private static native double nativeGetWaitTime(long handle);
}
