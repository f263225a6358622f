/*
 * Java face of a native scene layer. Each method forwards the inherited handle to a static native
 * method. Strings come back as UTF-8 bytes and are decoded, and objects come back as handles that
 * are wrapped. Features and arrays go in as handles, with null becoming 0. Selection is changed
 * directly with select and unselect calls, while reading the selection is asynchronous through a
 * CoreTask. The API key accessors fulfil the LocatorTaskApi contract.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreArcGISSceneLayer extends CoreLayer implements LocatorTaskApi {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreArcGISSceneLayer() {
  }

  /**
   * Writes the handle inherited from CoreLayer, which getHandle returns for every native call
   * below.
   */
  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  /**
   * A zero handle means there is no native layer, so the caller gets null.
   */
  public static CoreArcGISSceneLayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreArcGISSceneLayer instance = new CoreArcGISSceneLayer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(String value);

  public CoreArcGISSceneLayer(String value) {
    this();
    // The string goes to native code unchanged. The resulting handle is stored without a zero
    // check.
    setHandle(nativeCreateWith(value));
  }

  private static native long nativeCreateWith2(long value);

  public CoreArcGISSceneLayer(CorePortalItem value) {
    this();
    // A null portal item is sent as handle 0.
    setHandle(nativeCreateWith2(value != null ? value.getHandle() : 0));
  }

  private static native void nativeClearSelection(long handle);

  public void clearSelection() {
    nativeClearSelection(getHandle());
  }

  private static native long nativeClone(long handle);

  public CoreArcGISSceneLayer clone() {
    // The clone wraps a new native object. If nativeClone returns 0, clone returns null.
    return CoreArcGISSceneLayer.createFromHandle(nativeClone(getHandle()));
  }

  private static native double nativeGetAltitudeOffset(long handle);

  public double getAltitudeOffset() {
    return nativeGetAltitudeOffset(getHandle());
  }


  private static native long nativeGetSelectedFeatures(long handle);

  public CoreTask getSelectedFeatures() {
    // The selection is not read here. The caller gets a task wrapping the native asynchronous
    // query.
    return CoreTask.wrap(nativeGetSelectedFeatures(getHandle()));
  }

  private static native byte[] nativeGetURI(long handle);

  public String getURI() {
    // A null byte array means there is no URI, and null is returned. Otherwise the bytes are
    // decoded as UTF-8.
    byte[] bytes = nativeGetURI(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native void nativeSelectFeature(long handle, long value);

  public void selectFeature(CoreFeature value) {
    // A null feature is sent to native code as handle 0, as are null features in unselectFeature.
    nativeSelectFeature(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeSetAltitudeOffset(long handle, double value);

  public void setAltitudeOffset(double value) {
    nativeSetAltitudeOffset(getHandle(), value);
  }

  private static native void nativeUnselectFeature(long handle, long value);

  public void unselectFeature(CoreFeature value) {
    nativeUnselectFeature(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native byte[] nativeGetAPIKey(long handle);

  @Override
  public String getApiKey() {
    // The key is decoded from UTF-8 in the same way as getURI, with null bytes giving null.
    byte[] bytes = nativeGetAPIKey(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native void nativeSetAPIKey(long handle, String value);

  @Override
  public void setApiKey(String value) {
    nativeSetAPIKey(getHandle(), value);
  }

  private static native long nativeGetFeatureTable(long handle);

  public CoreFeatureTable getFeatureTable() {
    // createTypedFromHandle chooses the wrapper from the native handle rather than always building
    // a plain CoreFeatureTable.
    return CoreFeatureTable.createTypedFromHandle(nativeGetFeatureTable(getHandle()));
  }

  private static native int nativeGetSurfacePlacement(long handle);

  public SurfacePlacement getSurfacePlacement() {
    return SurfacePlacement.fromValue(nativeGetSurfacePlacement(getHandle()));
  }

  private static native void nativeSelectFeatures(long handle, long features);

  public void selectFeatures(CoreArray features) {
    // CoreArray supplies its handle through getNativeHandle, not getHandle. A null array is sent
    // as 0.
    nativeSelectFeatures(getHandle(), features != null ? features.getNativeHandle() : 0);
  }

  private static native void nativeUnselectFeatures(long handle, long features);

  public void unselectFeatures(CoreArray features) {
    nativeUnselectFeatures(getHandle(), features != null ? features.getNativeHandle() : 0);
  }

  private static native void nativeSetSurfacePlacement(long handle, int surfacePlacement);

  public void setSurfacePlacement(SurfacePlacement surfacePlacement) {
    // surfacePlacement must not be null, because getValue is called on it directly.
    nativeSetSurfacePlacement(getHandle(), surfacePlacement.getValue());
  }
}
