/*
 * A Java handle to a native add-rasters parameters object. Each getter and setter passes the
 * stored handle to a static native method, and the string getters decode the returned UTF-8 bytes.
 * The handle is either created by the constructor or adopted through createFromHandle. It is
 * released once, by dispose or, failing that, by finalize. After dispose the handle is 0, and
 * later calls pass 0 to native code.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreAddRastersParameters {

  /**
   * Guards dispose so that nativeDestroy runs at most once, even if dispose is called concurrently
   * or again from finalize.
   */
  private final java.util.concurrent.atomic.AtomicBoolean mDisposed = new java.util.concurrent.atomic.AtomicBoolean(false);

  /**
   * The native pointer; 0 means no native object. It is protected so subclasses can store their
   * own.
   */
  protected long handle;

  protected static native void nativeDestroy(long handle);

  static {
    // Runs once when the class is initialized, before any of its native methods can be called.
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  private static native long nativeCreate();

  /**
   * Subclasses (e.g. CoreFrameCameraAddRastersParameters) create their own native object.
   */
  public CoreAddRastersParameters() {
    // For a subclass instance, handle stays 0 here.
    if (getClass() == CoreAddRastersParameters.class) {
      setHandle(nativeCreate());
    }
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreAddRastersParameters createFromHandle(long nativeHandle) {
    // A zero handle means no native object, so null is returned instead of a wrapper.
    if (nativeHandle == 0) {
      return null;
    }
    CoreAddRastersParameters instance = new CoreAddRastersParameters();
    // The public constructor made a native object of its own; it is released before the handle is adopted.
    if (instance.handle != 0) {
      nativeDestroy(instance.handle);
    }
    // From here the wrapper owns the adopted handle, and dispose or finalize will destroy it.
    instance.setHandle(nativeHandle);
    return instance;
  }

  public long getHandle() {
    return handle;
  }

  public void dispose() {
    // compareAndSet lets only the first caller destroy the handle; any later dispose does nothing.
    if (mDisposed.compareAndSet(false, true)) {
      if (handle != 0) {
        nativeDestroy(handle);
      }
      // Zeroing the handle makes getHandle report 0 from now on.
      handle = 0;
    }
  }

  @Override
  protected void finalize() throws Throwable {
    try {
      // Releases the native object if dispose was never called; super.finalize still runs if
      // dispose throws.
      dispose();
    } finally {
      super.finalize();
    }
  }

  private static native byte[] nativeGetFilter(long handle);

  public String getFilter() {
    byte[] bytes = nativeGetFilter(getHandle());
    try {
      // Null bytes from native give a null String, which is distinct from an empty one.
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      // The catch exists because this String constructor declares UnsupportedEncodingException. It
      // is rethrown as an ArcGISRuntimeException with the COMMONUSERDEFINEDFAILURE code and the
      // original as the cause.
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetInputDirectory(long handle);

  public String getInputDirectory() {
    byte[] bytes = nativeGetInputDirectory(getHandle());
    try {
      // Decodes the same way as getFilter: null stays null, and bytes become UTF-8 text.
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native byte[] nativeGetInputFile(long handle);

  public String getInputFile() {
    byte[] bytes = nativeGetInputFile(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native double nativeGetMaxPixelSizeFactor(long handle);

  public double getMaxPixelSizeFactor() {
    // Doubles pass straight through, with no decoding.
    return nativeGetMaxPixelSizeFactor(getHandle());
  }

  private static native double nativeGetMinPixelSizeFactor(long handle);

  public double getMinPixelSizeFactor() {
    return nativeGetMinPixelSizeFactor(getHandle());
  }

  private static native byte[] nativeGetRasterFunctionTemplateFile(long handle);

  public String getRasterFunctionTemplateFile() {
    byte[] bytes = nativeGetRasterFunctionTemplateFile(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native void nativeSetFilter(long handle, String value);

  public void setFilter(String value) {
    // Setters pass Java Strings to native directly; only the getters convert, from bytes.
    nativeSetFilter(getHandle(), value);
  }

  private static native void nativeSetInputDirectory(long handle, String value);

  public void setInputDirectory(String value) {
    nativeSetInputDirectory(getHandle(), value);
  }

  private static native void nativeSetInputFile(long handle, String value);

  public void setInputFile(String value) {
    nativeSetInputFile(getHandle(), value);
  }

  private static native void nativeSetMaxPixelSizeFactor(long handle, double value);

  public void setMaxPixelSizeFactor(double value) {
    nativeSetMaxPixelSizeFactor(getHandle(), value);
  }

  private static native void nativeSetMinPixelSizeFactor(long handle, double value);

  public void setMinPixelSizeFactor(double value) {
    nativeSetMinPixelSizeFactor(getHandle(), value);
  }

  private static native void nativeSetRasterFunctionTemplateFile(long handle, String value);

  public void setRasterFunctionTemplateFile(String value) {
    nativeSetRasterFunctionTemplateFile(getHandle(), value);
  }
}
