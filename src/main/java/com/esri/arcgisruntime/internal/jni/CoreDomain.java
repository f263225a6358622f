/*
 * Wraps a native domain behind a long handle and gives its name, its JSON form, and its unknown
 * and unsupported JSON parts as dictionaries. createFromHandle is the entry point for every
 * handle, including those produced by fromJson. It asks native code for the domain type first and
 * hands coded-value and range domains to their own classes, so callers get the most specific
 * wrapper. Text crosses the boundary as UTF-8 bytes.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreDomain {

  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreDomain() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  private static native int nativeGetDomainType(long handle);

  /**
   * Wraps the handle in the class that matches its native domain type; 0 gives null.
   */
  public static CoreDomain createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    // The type is queried on the raw handle before any wrapper exists, because the choice of
    // wrapper class depends on it.
    switch (DomainType.fromValue(nativeGetDomainType(nativeHandle))) {
      case CODEDVALUEDOMAIN:
        return CoreCodedValueDomain.createFromHandle(nativeHandle);
      case RANGEDOMAIN:
        return CoreRangeDomain.fromPointer(nativeHandle);
      // Any other type value falls back to a plain CoreDomain on the same handle.
      default:
        CoreDomain instance = new CoreDomain();
        instance.setHandle(nativeHandle);
        return instance;
    }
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

  private static native byte[] nativeGetName(long handle);

  public String getName() {
    byte[] bytes = nativeGetName(getHandle());
    try {
      // Null bytes give a null String; the catch is reachable only if UTF-8 were unsupported, and
      // every Java platform must support it.
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeToJson(long handle);

  public String toJson() {
    byte[] bytes = nativeToJson(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeFromJson(String json);

  public static CoreDomain fromJson(String json) {
    // Parsed handles go through the same type dispatch, so the class of the returned object
    // follows the native type of the parsed domain.
    return CoreDomain.createFromHandle(nativeFromJson(json));
  }

  private static native long nativeGetUnknownJson(long handle);

  public CoreDictionary getUnknownJson() {
    return CoreDictionary.createFromHandle(nativeGetUnknownJson(getHandle()));
  }

  private static native long nativeGetUnsupportedJson(long handle);

  public CoreDictionary getUnsupportedJson() {
    return CoreDictionary.createFromHandle(nativeGetUnsupportedJson(getHandle()));
  }
}
