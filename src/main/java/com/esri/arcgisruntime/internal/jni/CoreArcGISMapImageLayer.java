/*
 * Java face of a native map image layer. Every accessor passes the inherited handle to a static
 * native method and wraps or decodes the result. Byte arrays become UTF-8 strings, handles become
 * wrapper objects or tasks, and ints become enums. Time support follows the TimeAware2 contract.
 * The full-time-extent callback works in a round trip: the layer registers itself with native
 * code, keeps the Runnable in a field, and native code later calls onFullTimeExtentChanged, which
 * runs that Runnable.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISMapImageLayer extends CoreImageAdjustmentLayer implements TimeAware2 {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISMapImageLayer() {
  }

  /**
   * Writes the handle field declared in a superclass, so all inherited native calls use this
   * layer's object.
   */
  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  /**
   * A zero handle means there is no native object, so the caller gets null rather than a wrapper
   * around zero.
   */
  public static CoreArcGISMapImageLayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISMapImageLayer instance = new CoreArcGISMapImageLayer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreArcGISMapImageLayer(CorePortalItem value) {
    this();
    // A null portal item is sent to native code as handle 0.
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreateWith2(String value);

  public CoreArcGISMapImageLayer(String value) {
    this();
    setHandle(nativeCreateWith2(value));
  }

  private static native long nativeClone(long handle);

  public CoreArcGISMapImageLayer clone() {
    // The copy is a separate native object in its own wrapper. If nativeClone returns 0, clone
    // returns null.
    return CoreArcGISMapImageLayer.createFromHandle(nativeClone(getHandle()));
  }

  private static native byte[] nativeGetGeodatabaseVersion(long handle);

  public String getGeodatabaseVersion() {
    // Native code returns raw UTF-8 bytes. A null array becomes a null string rather than an empty
    // one.
    byte[] bytes = nativeGetGeodatabaseVersion(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      // UTF-8 is always supported by the JVM, so this branch only satisfies the checked exception
      // and rethrows as a runtime error.
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }


  private static native long nativeGetRefreshInterval(long handle);

  public long getRefreshInterval() {
    return nativeGetRefreshInterval(getHandle());
  }

  private static native byte[] nativeGetUri(long handle);

  public String getUri() {
    byte[] bytes = nativeGetUri(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeLoadTablesAndLayersAsync(long handle);

  public CoreTask loadTablesAndLayersAsync() {
    // The load is not done when this returns. The caller gets a CoreTask wrapping the native
    // asynchronous operation.
    return CoreTask.wrap(nativeLoadTablesAndLayersAsync(getHandle()));
  }

  private static native void nativeResetSublayers(long handle);

  public void resetSublayers() {
    nativeResetSublayers(getHandle());
  }

  private static native void nativeSetGeodatabaseVersion(long handle, String value);

  public void setGeodatabaseVersion(String value) {
    nativeSetGeodatabaseVersion(getHandle(), value);
  }

  private static native void nativeSetRefreshInterval(long handle, long value);

  public void setRefreshInterval(long value) {
    nativeSetRefreshInterval(getHandle(), value);
  }

  private static native int nativeGetImageFormat(long handle);

  public MapServiceImageFormat getImageFormat() {
    return MapServiceImageFormat.fromValue(nativeGetImageFormat(getHandle()));
  }

  private static native long nativeGetMapServiceInfo(long handle);

  public CoreArcGISMapServiceInfo getMapServiceInfo() {
    return CoreArcGISMapServiceInfo.createFromHandle(nativeGetMapServiceInfo(getHandle()));
  }

  private static native long nativeGetSublayers(long handle);

  public CoreVector getSublayers() {
    return CoreVector.fromHandle(nativeGetSublayers(getHandle()));
  }

  private static native long nativeGetTables(long handle);

  public CoreArray getTables() {
    return CoreArray.fromHandle(nativeGetTables(getHandle()));
  }

  /**
   * Holds the user's callback in Java. Native code never sees this Runnable, only the layer
   * itself.
   */
  private Runnable mFullTimeExtentChangedCallback;
  /**
   * Native registration id for the callback. A value of 0 means nothing is registered, which is
   * the state the setter checks first.
   */
  private long mFullTimeExtentChangedCallbackHandle;

  private static native long nativeGetFullTimeExtent(long handle);
  private static native long nativeGetTimeInterval(long handle);
  private static native long nativeGetTimeOffset(long handle);
  private static native boolean nativeIsTimeFilteringEnabled(long handle);
  private static native boolean nativeIsTimeFilteringSupported(long handle);
  private static native void nativeSetTimeFilteringEnabled(long handle, boolean enabled);
  private static native void nativeSetTimeOffset(long handle, long timeOffset);
  private static native long nativeSetFullTimeExtentChangedCallback(long handle, Object callbackObject);
  private static native void nativeDestroyFullTimeExtentChangedCallback(long handle, long callbackHandle);

  @Override
  public CoreTimeExtent getFullTimeExtent() {
    return CoreTimeExtent.fromPointer(nativeGetFullTimeExtent(getHandle()));
  }

  @Override
  public CoreTimeValue getTimeInterval() {
    return CoreTimeValue.fromPointer(nativeGetTimeInterval(getHandle()));
  }

  @Override
  public CoreTimeValue getTimeOffset() {
    return CoreTimeValue.fromPointer(nativeGetTimeOffset(getHandle()));
  }

  @Override
  public boolean isTimeFilteringEnabled() {
    return nativeIsTimeFilteringEnabled(getHandle());
  }

  @Override
  public boolean isTimeFilteringSupported() {
    return nativeIsTimeFilteringSupported(getHandle());
  }

  @Override
  public void setTimeFilteringEnabled(boolean enabled) {
    nativeSetTimeFilteringEnabled(getHandle(), enabled);
  }

  @Override
  public void setTimeOffset(CoreTimeValue timeOffset) {
    // A null offset is sent as handle 0.
    nativeSetTimeOffset(getHandle(), timeOffset != null ? timeOffset.getHandle() : 0);
  }

  /**
   * Only one callback is kept: an earlier one is removed first, and null just unregisters.
   */
  @Override
  public void setFullTimeExtentChangedCallback(Runnable callback) {
    if (mFullTimeExtentChangedCallbackHandle != 0) {
      // The previous native registration is released before a new one is made. Without this, each
      // call would leave an extra native registration behind.
      nativeDestroyFullTimeExtentChangedCallback(getHandle(), mFullTimeExtentChangedCallbackHandle);
      mFullTimeExtentChangedCallbackHandle = 0;
    }
    // The field is set before registering, so a native notification arriving right after
    // registration already finds the new Runnable.
    mFullTimeExtentChangedCallback = callback;
    if (callback != null) {
      // Passes this layer, not the Runnable. The stored id is what the next call uses to
      // unregister.
      mFullTimeExtentChangedCallbackHandle = nativeSetFullTimeExtentChangedCallback(getHandle(), this);
    }
  }

  /**
   * Called from native code when the full time extent changes.
   */
  protected void onFullTimeExtentChanged() {
    // Reads the field once into a local, so a concurrent setFullTimeExtentChangedCallback(null)
    // between the null check and run cannot cause a NullPointerException.
    Runnable callback = mFullTimeExtentChangedCallback;
    if (callback != null) {
      callback.run();
    }
  }

  private static native void nativeSetImageFormat(long handle, int imageFormat);

  public void setImageFormat(MapServiceImageFormat imageFormat) {
    // imageFormat must not be null, because getValue is called on it directly.
    nativeSetImageFormat(getHandle(), imageFormat.getValue());
  }
}
