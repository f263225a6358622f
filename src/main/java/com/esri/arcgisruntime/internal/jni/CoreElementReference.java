/*
 * Wraps a native reference that holds one CoreElement, which is read and replaced through getValue
 * and setValue. It is adopted from an existing handle, where 0 gives null, and fromHandle is only
 * another name for createFromHandle.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreElementReference {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreElementReference() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreElementReference createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreElementReference instance = new CoreElementReference();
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

  public static CoreElementReference fromHandle(long handle) {
    // Delegates unchanged, so both factories behave identically.
    return createFromHandle(handle);
  }

  private static native void nativeSetValue(long handle, long value);

  public void setValue(CoreElement value) {
    // A null element is sent as handle 0.
    nativeSetValue(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native long nativeGetValue(long handle);

  public CoreElement getValue() {
    // The stored element is fetched from native code on each call and wrapped by
    // CoreElement.fromHandle.
    return CoreElement.fromHandle(nativeGetValue(getHandle()));
  }
}
