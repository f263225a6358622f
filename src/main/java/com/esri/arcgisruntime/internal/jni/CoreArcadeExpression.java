/*
 * Holds a native Arcade expression by handle and frees it once. createFromHandle turns a zero
 * handle into null. dispose and finalize release the native object.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * An Arcade expression (script and return type) held by a native object.
 */
public class CoreArcadeExpression {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcadeExpression() {
  }

  public static CoreArcadeExpression createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcadeExpression instance = new CoreArcadeExpression();
    // The handle is written straight into the field, since this class declares it itself.
    instance.handle = nativeHandle;
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    // compareAndSet makes dispose idempotent, so nativeDestroy runs at most once across explicit
    // calls and finalization.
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
}
