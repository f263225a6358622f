/*
 * Exposes a native utility tier through its handle: each getter passes the handle to a native
 * function and wraps the result, so strings and ints come back as they are, enum codes go through
 * UtilityTierTopologyType.fromValue, and trace configuration handles become new
 * CoreUtilityTraceConfiguration wrappers or null when the native side returns 0. Lifetime follows
 * the same pattern as the other wrappers: createFromHandle adopts a handle and dispose frees it
 * once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native utility tier object through its handle.
 */
public class CoreUtilityTier {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreUtilityTier createFromHandle(long handle) {
    CoreUtilityTier instance = null;
    if (handle != 0) {
      instance = new CoreUtilityTier();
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
    // compareAndSet lets only the first caller, whether user code or the finalizer, reach
    // nativeDestroy; later calls do nothing.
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
      System.err.println("Error - exception thrown in finalizer of CoreUtilityTier.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreUtilityTier() {
  }

  public CoreUtilityTraceConfiguration getDefaultTraceConfiguration() {
    // Each call builds a new wrapper around the returned handle, so two calls give two distinct
    // Java objects.
    return CoreUtilityTraceConfiguration.fromHandle(nativeGetDefaultTraceConfiguration(getHandle()));
  }

  public String getName() {
    return nativeGetName(getHandle());
  }

  public int getRank() {
    return nativeGetRank(getHandle());
  }

  public UtilityTierTopologyType getTopologyType() {
    return UtilityTierTopologyType.fromValue(nativeGetTopologyType(getHandle()));
  }

  public CoreUtilityTraceConfiguration getTraceConfiguration() {
    return CoreUtilityTraceConfiguration.fromHandle(nativeGetTraceConfiguration(getHandle()));
  }

  private static native long nativeGetDefaultTraceConfiguration(long handle);
  private static native String nativeGetName(long handle);
  private static native int nativeGetRank(long handle);
  private static native int nativeGetTopologyType(long handle);
  private static native long nativeGetTraceConfiguration(long handle);
}
