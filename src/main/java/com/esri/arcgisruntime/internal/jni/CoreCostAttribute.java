/*
 * Wraps a native cost attribute behind a long handle. The handle is adopted through
 * createFromHandle and released once, by dispose or else by the finalizer. Its getters pass the
 * current handle to native code and convert the results into CoreDictionary and AttributeUnit
 * values.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreCostAttribute {

  /**
   * Guards dispose so that the native destroy runs at most once, even when dispose and the
   * finalizer both reach it or two threads call it together.
   */
  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreCostAttribute() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  /**
   * A zero handle yields null rather than a wrapper, so callers must check the result.
   */
  public static CoreCostAttribute createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreCostAttribute instance = new CoreCostAttribute();
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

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

  private static native long nativeGetParameterValues(long handle);

  public CoreDictionary getParameterValues() {
    return CoreDictionary.createFromHandle(nativeGetParameterValues(getHandle()));
  }

  private static native int nativeGetUnit(long handle);

  public AttributeUnit getUnit() {
    // The native integer is turned into a constant by AttributeUnit.fromValue.
    return AttributeUnit.fromValue(nativeGetUnit(getHandle()));
  }
}
