/*
 * Holds one native voice guidance message and reads its text and its kind through the handle,
 * converting the native int kind with CoreVoiceGuidanceType.fromValue. The wrapper owns the
 * handle: dispose or, failing that, the finalizer frees the native object once and leaves the
 * handle at 0.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native voice guidance object through its handle.
 */
public class CoreVoiceGuidance {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreVoiceGuidance fromHandle(long handle) {
    CoreVoiceGuidance instance = null;
    if (handle != 0) {
      instance = new CoreVoiceGuidance();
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
    // compareAndSet lets only the first caller, across threads, reach nativeDestroy, so a second
    // dispose or a later finalize cannot free the same handle twice.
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
      // Exceptions from dispose are printed rather than thrown, so super.finalize still runs.
      dispose();
    } catch (Exception e) {
      System.err.println("Error - exception thrown in finalizer of CoreVoiceGuidance.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreVoiceGuidance() {
  }

  public String getText() {
    return nativeGetText(getHandle());
  }

  public CoreVoiceGuidanceType getType() {
    return CoreVoiceGuidanceType.fromValue(nativeGetType(getHandle()));
  }

  private static native String nativeGetText(long handle);
  private static native int nativeGetType(long handle);
}
