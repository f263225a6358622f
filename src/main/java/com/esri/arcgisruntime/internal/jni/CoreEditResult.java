/*
 * Wraps the native outcome of one edit, giving its operation kind, object ID, global ID, any error
 * and whether it finished with errors. Each getter queries native code through the handle. The
 * instance is only adopted from an existing handle and releases it once on dispose or
 * finalization.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreEditResult {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreEditResult() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreEditResult createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreEditResult instance = new CoreEditResult();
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

  public static CoreEditResult createTypedFromHandle(long handle) {
    // A plain alias for createFromHandle with no subtype dispatch, so the result is always a
    // CoreEditResult or null.
    return createFromHandle(handle);
  }

  private static native boolean nativeHasCompletedWithErrors(long handle);

  public boolean hasCompletedWithErrors() {
    return nativeHasCompletedWithErrors(getHandle());
  }

  private static native int nativeGetEditOperation(long handle);

  public EditOperation getEditOperation() {
    return EditOperation.fromValue(nativeGetEditOperation(getHandle()));
  }

  private static native long nativeGetError(long handle);

  public CoreError getError() {
    // Wrapped through CoreError.createFromHandle from the native error handle.
    return CoreError.createFromHandle(nativeGetError(getHandle()));
  }

  private static native byte[] nativeGetGlobalId(long handle);

  public String getGlobalId() {
    // Null bytes stay null after decoding.
    byte[] bytes = nativeGetGlobalId(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeGetObjectId(long handle);

  public long getObjectId() {
    // The object ID is returned as the Java long that native code gives back.
    return nativeGetObjectId(getHandle());
  }
}
