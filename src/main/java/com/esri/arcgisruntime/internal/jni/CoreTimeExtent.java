/*
 * Wraps a native time span with a start and an end, each read back as a new CoreDateTime wrapper.
 * It can be built from a single instant or from a start and an end, and fromPointer adopts an
 * existing handle. dispose and the finalizer share mDisposed, so the native object is destroyed at
 * most once and handle then stays 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native time extent object through its handle.
 */
public class CoreTimeExtent {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTimeExtent fromPointer(long handle) {
    CoreTimeExtent instance = null;
    if (handle != 0) {
      instance = new CoreTimeExtent();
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
    // The atomic flag makes repeated or concurrent dispose calls harmless.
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
      System.err.println("Error - exception thrown in finalizer of CoreTimeExtent.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreTimeExtent() {
  }

  public CoreDateTime getEndTime() {
    // Each call returns a new CoreDateTime built through createFromHandle.
    return CoreDateTime.createFromHandle(nativeGetEndTime(getHandle()));
  }

  public CoreDateTime getStartTime() {
    return CoreDateTime.createFromHandle(nativeGetStartTime(getHandle()));
  }

  private static native long nativeGetEndTime(long handle);
  private static native long nativeGetStartTime(long handle);

  public CoreTimeExtent(CoreDateTime timeInstant) {
    // A null instant is sent as handle 0.
    handle = nativeCreateWithTimeInstant(timeInstant != null ? timeInstant.getHandle() : 0);
  }

  public CoreTimeExtent(CoreDateTime startTime, CoreDateTime endTime) {
    // Either bound may be null; each one is sent as handle 0 on its own, so a half-open extent can
    // be requested.
    handle = nativeCreateWithStartTimeEndTime(startTime != null ? startTime.getHandle() : 0,
        endTime != null ? endTime.getHandle() : 0);
  }

  private static native long nativeCreateWithTimeInstant(long timeInstant);
  private static native long nativeCreateWithStartTimeEndTime(long startTime, long endTime);
}
