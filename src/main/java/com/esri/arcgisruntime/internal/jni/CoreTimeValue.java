/*
 * Wraps a native duration paired with a time unit. The constructor sends both to native code, and
 * the getters read them back, with the unit mapped through TimeIntervalUnit.fromValue. fromPointer
 * adopts an existing handle instead, and dispose or the finalizer frees the native object at most
 * once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native time value object through its handle.
 */
public class CoreTimeValue {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreTimeValue fromPointer(long handle) {
    CoreTimeValue instance = null;
    if (handle != 0) {
      instance = new CoreTimeValue();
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
    // Only the first caller wins the flag, so the native destroy cannot run twice.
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
      System.err.println("Error - exception thrown in finalizer of CoreTimeValue.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreTimeValue() {
  }

  public double getDuration() {
    return nativeGetDuration(getHandle());
  }

  public TimeIntervalUnit getTimeUnit() {
    // The native int goes back through TimeIntervalUnit.fromValue, so an int it does not recognise
    // is handled however fromValue handles it.
    return TimeIntervalUnit.fromValue(nativeGetTimeUnit(getHandle()));
  }

  private static native double nativeGetDuration(long handle);
  private static native int nativeGetTimeUnit(long handle);

  public CoreTimeValue(double duration, TimeIntervalUnit timeUnit) {
    // A null timeUnit is sent as 0 rather than throwing.
    handle = nativeCreateWithDurationTimeUnit(duration, timeUnit != null ? timeUnit.getValue() : 0);
  }

  private static native long nativeCreateWithDurationTimeUnit(double duration, int timeUnit);
}
