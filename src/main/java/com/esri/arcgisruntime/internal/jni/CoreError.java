/*
 * Owns one native error object through a long handle. It exposes the code, domain, message,
 * additional message and attached native exception, each read from native code on demand. The
 * native object's life ends when the owner calls dispose, or when the finalizer runs at garbage
 * collection; afterwards the handle is 0.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreError {

  /**
   * Guards dispose so the native object is destroyed at most once, even if dispose races with
   * itself or with the finalizer.
   */
  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreError() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreError createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreError instance = new CoreError();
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
      // Zeroing the handle makes later getHandle calls return 0 instead of a freed value.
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

  public static CoreError fromHandle(long handle) {
    return createFromHandle(handle);
  }

  /**
   * wrap and fromHandle both delegate to createFromHandle, so a 0 handle gives null.
   */
  public static CoreError wrap(long handle) {
    return createFromHandle(handle);
  }

  private static native byte[] nativeGetAdditionalMessage(long handle);

  public String getAdditionalMessage() {
    // Native strings arrive as bytes and are decoded as UTF-8; a null array stays null.
    byte[] bytes = nativeGetAdditionalMessage(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      // Every Java platform must support UTF-8, so this branch is not expected to run; it rethrows
      // as a runtime exception with the user-defined failure code.
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native int nativeGetCode(long handle);

  public int getCode() {
    return nativeGetCode(getHandle());
  }

  private static native int nativeGetDomain(long handle);

  public ErrorDomain getDomain() {
    // The int from native code is mapped through ErrorDomain.fromValue.
    return ErrorDomain.fromValue(nativeGetDomain(getHandle()));
  }

  private static native byte[] nativeGetMessage(long handle);

  public String getMessage() {
    byte[] bytes = nativeGetMessage(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeGetNativeException(long handle);

  public Object getNativeException() {
    return nativeGetNativeException(getHandle());
  }
}
