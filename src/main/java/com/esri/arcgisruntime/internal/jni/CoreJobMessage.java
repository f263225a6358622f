/*
 * Exposes one native job message read-only: each getter passes the handle to a native method and
 * converts the result, ints through the severity and source enums and the timestamp handle through
 * CoreDateTime.createFromHandle. Lifetime follows the usual pattern here: a handle attached by
 * createFromHandle, destroyed once by dispose, with finalize as a fallback.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one native job message object through its handle.
 */
public class CoreJobMessage {

  static {
    ArcGISRuntimeEnvironment.initialize();
  }

  protected long handle;

  /**
   * A zero handle gives null. Otherwise the new wrapper owns the handle.
   */
  public static CoreJobMessage createFromHandle(long handle) {
    CoreJobMessage instance = null;
    if (handle != 0) {
      instance = new CoreJobMessage();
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
      System.err.println("Error - exception thrown in finalizer of CoreJobMessage.\n" + e.getMessage());
      e.printStackTrace();
    } finally {
      super.finalize();
    }
  }

  /**
   * Flips to true on the first dispose and never back, which is what limits nativeDestroy to one
   * call.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);

  protected static native void nativeDestroy(long handle);

  protected CoreJobMessage() {
  }

  public String getMessage() {
    return nativeGetMessage(getHandle());
  }

  public CoreJobMessageSeverity getSeverity() {
    // A native -1 maps to UNKNOWN; any value outside -1 to 2 makes fromValue throw
    // UnsupportedOperationException.
    return CoreJobMessageSeverity.fromValue(nativeGetSeverity(getHandle()));
  }

  public CoreJobMessageSource getSource() {
    // Only 0 and 1 are accepted; any other native value throws UnsupportedOperationException.
    return CoreJobMessageSource.fromValue(nativeGetSource(getHandle()));
  }

  public CoreDateTime getTimestamp() {
    return CoreDateTime.createFromHandle(nativeGetTimestamp(getHandle()));
  }

  private static native String nativeGetMessage(long handle);
  private static native int nativeGetSeverity(long handle);
  private static native int nativeGetSource(long handle);
  private static native long nativeGetTimestamp(long handle);
}
