/*
 * Wraps a native datum transformation by handle and exposes read-only queries on it: a hash code,
 * a name, input and output spatial references, equality with another transformation, and whether
 * projection engine files are missing. Each getter reads the current handle and hands the native
 * result to a converter. Spatial references go through CoreSpatialReference.fromPointer, and the
 * name is decoded from UTF-8. The handle is freed at most once, by dispose or by the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreDatumTransformation {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDatumTransformation() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  /**
   * No native object is made here; a zero handle gives null, and any other handle is owned by the
   * new wrapper from then on.
   */
  public static CoreDatumTransformation createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreDatumTransformation instance = new CoreDatumTransformation();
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

  /**
   * A fallback for wrappers that were never disposed. super.finalize runs in the finally block
   * even if dispose throws.
   */
  @Override
  protected void finalize() throws Throwable {
    try {
      dispose();
    } finally {
      super.finalize();
    }
  }

  private static native int nativeGetHashCode(long handle);

  /**
   * The value comes from native code. Object.hashCode and equals are not overridden here, so use
   * getHashCode and isEqualTo to compare transformations.
   */
  public int getHashCode() {
    return nativeGetHashCode(getHandle());
  }

  private static native long nativeGetInputSpatialReference(long handle);

  public CoreSpatialReference getInputSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetInputSpatialReference(getHandle()));
  }

  private static native byte[] nativeGetName(long handle);

  public String getName() {
    // Native code returns the name as UTF-8 bytes, and a null array gives a null name. Every Java
    // platform must support UTF-8, so the catch branch is not expected to run.
    byte[] bytes = nativeGetName(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeGetOutputSpatialReference(long handle);

  public CoreSpatialReference getOutputSpatialReference() {
    return CoreSpatialReference.fromPointer(nativeGetOutputSpatialReference(getHandle()));
  }

  private static native boolean nativeIsEqualTo(long handle, long value);

  public boolean isEqualTo(CoreDatumTransformation value) {
    // A null argument is sent as handle 0, and the answer for that case comes from native code.
    return nativeIsEqualTo(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native boolean nativeIsMissingProjectionEngineFiles(long handle);

  public boolean isMissingProjectionEngineFiles() {
    return nativeIsMissingProjectionEngineFiles(getHandle());
  }
}
