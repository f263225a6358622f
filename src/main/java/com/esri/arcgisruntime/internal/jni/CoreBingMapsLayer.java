/*
 * Extends the tiled-layer wrapper with settings read and written through the inherited native
 * handle: a portal or key plus a layer style are fixed at construction, and culture, key and
 * portal listener can be changed afterwards. String getters decode UTF-8 bytes from native code,
 * and createFromHandle and clone produce wrappers around handles that native code returns.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreBingMapsLayer extends CoreServiceImageTiledLayer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Assigns no handle of its own, so createFromHandle can adopt an existing native handle without
   * first releasing a freshly created one.
   */
  protected CoreBingMapsLayer() {
  }

  private static native long nativeCreateWithPortal(long portal, int style);

  /**
   * style must not be null.
   */
  public CoreBingMapsLayer(CorePortal portal, BingMapsLayerStyle style) {
    // A null portal reaches native code as 0; a null style throws NullPointerException from
    // getValue before the native call.
    setHandle(nativeCreateWithPortal(portal != null ? portal.getHandle() : 0, style.getValue()));
  }

  private static native long nativeCreateWithKey(String key, int style);

  /**
   * style must not be null.
   */
  public CoreBingMapsLayer(String key, BingMapsLayerStyle style) {
    setHandle(nativeCreateWithKey(key, style.getValue()));
  }

  /**
   * Writes the handle field declared in the superclass.
   */
  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreBingMapsLayer createFromHandle(long nativeHandle) {
    // A zero handle gives null rather than a wrapper holding 0.
    if (nativeHandle == 0) {
      return null;
    }
    CoreBingMapsLayer instance = new CoreBingMapsLayer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeClone(long handle);

  public CoreBingMapsLayer clone() {
    // Returns null if nativeClone yields 0; otherwise an independent wrapper around the new
    // handle.
    return CoreBingMapsLayer.createFromHandle(nativeClone(getHandle()));
  }

  private static native byte[] nativeGetCulture(long handle);

  public String getCulture() {
    // UTF-8 bytes from native code are decoded here; null bytes give null, and the decoding
    // exception becomes an ArcGISRuntimeException.
    byte[] bytes = nativeGetCulture(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }


  private static native byte[] nativeGetKey(long handle);

  public String getKey() {
    // Same decoding and null handling as getCulture.
    byte[] bytes = nativeGetKey(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native long nativeGetPortal(long handle);

  public CorePortal getPortal() {
    return CorePortal.createFromHandle(nativeGetPortal(getHandle()));
  }

  private static native void nativeSetCulture(long handle, String value);

  public void setCulture(String value) {
    nativeSetCulture(getHandle(), value);
  }

  private static native void nativeSetKey(long handle, String value);

  public void setKey(String value) {
    nativeSetKey(getHandle(), value);
  }

  private static native void nativeSetPortalListener(long handle, Object listener);

  public void setPortalListener(PortalListener value) {
    // The listener object goes directly to native code; unlike the load listeners in CoreBasemap,
    // no weak reference to it is kept on the Java side.
    nativeSetPortalListener(getHandle(), value);
  }

  private static native int nativeGetStyle(long handle);

  public BingMapsLayerStyle getStyle() {
    // Maps the native integer back through BingMapsLayerStyle.fromValue.
    return BingMapsLayerStyle.fromValue(nativeGetStyle(getHandle()));
  }
}
