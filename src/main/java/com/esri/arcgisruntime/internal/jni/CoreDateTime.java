/*
 * Wraps a native date-time value by handle, with a dispose step that runs once and a finalizer
 * that falls back on it. fromMillis builds an instance from a millisecond count, and
 * getMilliseconds reads the count back, so the two form a round trip through native code.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreDateTime {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDateTime() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreDateTime createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDateTime instance = new CoreDateTime();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  /**
   * compareAndSet lets only the first caller destroy the native object. The handle is then set to
   * 0, so the wrapper no longer points at a live object.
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
    } finally {
      super.finalize();
    }
  }

  private static native long nativeFromMillis(long value);

  public static CoreDateTime fromMillis(long value) {
    // A zero handle from native code becomes null through createFromHandle, so fromMillis can
    // return null.
    return CoreDateTime.createFromHandle(nativeFromMillis(value));
  }

  private static native long nativeGetMilliseconds(long handle);

  /**
   * Milliseconds since the epoch (UTC).
   */
  public long getMilliseconds() {
    return nativeGetMilliseconds(getHandle());
  }
}
