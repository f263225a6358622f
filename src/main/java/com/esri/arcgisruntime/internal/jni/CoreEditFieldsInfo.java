/*
 * Reads four field names from a native object held by a long handle, each as UTF-8 bytes decoded
 * into a String on every call. Nothing is cached in Java, so results follow the native object.
 * Instances are only adopted from an existing handle via createFromHandle, which returns null for
 * 0. The handle is released once, when dispose or the finalizer first runs, and after that the
 * getters pass 0 to native code.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The names of the fields a service fills in on edits (creator, creation date, editor, edit date).
 */
public class CoreEditFieldsInfo {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreEditFieldsInfo() {
  }

  public static CoreEditFieldsInfo createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreEditFieldsInfo instance = new CoreEditFieldsInfo();
    // Assigned directly because this class has no setHandle.
    instance.handle = nativeHandle;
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

  private static native byte[] nativeGetCreationDateField(long handle);

  public String getCreationDateField() {
    // Native code may return null bytes, which become a null String rather than an empty one.
    byte[] bytes = nativeGetCreationDateField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      // Reachable only if the platform lacked UTF-8, which every Java runtime must provide; the
      // catch exists for the checked exception declared by the String constructor.
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetCreatorField(long handle);

  public String getCreatorField() {
    // Same null-preserving UTF-8 decoding as getCreationDateField.
    byte[] bytes = nativeGetCreatorField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetEditDateField(long handle);

  public String getEditDateField() {
    // Same null-preserving UTF-8 decoding as getCreationDateField.
    byte[] bytes = nativeGetEditDateField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetEditorField(long handle);

  public String getEditorField() {
    // Same null-preserving UTF-8 decoding as getCreationDateField.
    byte[] bytes = nativeGetEditorField(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }
}
