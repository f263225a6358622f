/*
 * Java-side proxy for a native annotation layer built on CoreLayer. An instance comes from one of
 * three native constructors (a feature table, a string, or a portal item plus a long) or from
 * adopting an existing handle. Each method passes the handle and any argument handles to a static
 * native method and wraps what comes back. Selection and visibility calls act on the native layer
 * directly, while selectFeaturesAsync and getSelectedFeaturesAsync return CoreTask objects.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreAnnotationLayer extends CoreLayer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Sets no handle; createFromHandle and the public constructors assign one straight away.
   */
  protected CoreAnnotationLayer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreAnnotationLayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreAnnotationLayer instance = new CoreAnnotationLayer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreAnnotationLayer(CoreArcGISFeatureTable value) {
    // this() runs the protected constructor first, and then the native object is created and its
    // handle stored. A null table is sent as handle 0.
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreateWith2(String value);

  public CoreAnnotationLayer(String value) {
    this();
    setHandle(nativeCreateWith2(value));
  }

  private static native long nativeCreateWith3(long value0, long value1);

  public CoreAnnotationLayer(CorePortalItem value0, long value1) {
    this();
    setHandle(nativeCreateWith3(value0 != null ? value0.getHandle() : 0, value1));
  }

  private static native void nativeClearSelection(long handle);

  public void clearSelection() {
    nativeClearSelection(getHandle());
  }

  private static native long nativeClone(long handle);

  /**
   * The native side produces the copy, and a zero result from nativeClone makes this return null.
   */
  public CoreAnnotationLayer clone() {
    return CoreAnnotationLayer.createFromHandle(nativeClone(getHandle()));
  }

  private static native byte[] nativeGetDefinitionExpression(long handle);

  public String getDefinitionExpression() {
    // Native strings come back as UTF-8 bytes. A null array is returned as null, and a decoding
    // exception is rethrown as an ArcGISRuntimeException carrying COMMONUSERDEFINEDFAILURE.
    byte[] bytes = nativeGetDefinitionExpression(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }


  private static native long nativeGetLayerId(long handle);

  public long getLayerId() {
    return nativeGetLayerId(getHandle());
  }

  private static native double nativeGetReferenceScale(long handle);

  public double getReferenceScale() {
    return nativeGetReferenceScale(getHandle());
  }

  private static native long nativeGetSelectedFeaturesAsync(long handle);

  public CoreTask getSelectedFeaturesAsync() {
    // Only wraps the native task handle; no feature data is read on the Java side here.
    return CoreTask.wrap(nativeGetSelectedFeaturesAsync(getHandle()));
  }

  private static native byte[] nativeGetUri(long handle);

  public String getUri() {
    // Decoded the same way as getDefinitionExpression.
    byte[] bytes = nativeGetUri(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native void nativeResetFeaturesVisible(long handle);

  public void resetFeaturesVisible() {
    nativeResetFeaturesVisible(getHandle());
  }

  private static native void nativeSelectFeature(long handle, long value);

  public void selectFeature(CoreFeature value) {
    nativeSelectFeature(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeSetDefinitionExpression(long handle, String value);

  public void setDefinitionExpression(String value) {
    nativeSetDefinitionExpression(getHandle(), value);
  }

  private static native void nativeSetFeatureVisible(long handle, long value0, boolean value1);

  public void setFeatureVisible(CoreFeature value0, boolean value1) {
    nativeSetFeatureVisible(getHandle(), value0 != null ? value0.getHandle() : 0, value1);
  }

  private static native void nativeUnselectFeature(long handle, long value);

  public void unselectFeature(CoreFeature value) {
    nativeUnselectFeature(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native long nativeGetFeatureTable(long handle);

  public CoreFeatureTable getFeatureTable() {
    // The returned table is wrapped by CoreFeatureTable.createTypedFromHandle, so its Java type is
    // decided there.
    return CoreFeatureTable.createTypedFromHandle(nativeGetFeatureTable(getHandle()));
  }

  private static native void nativeSelectFeatures(long handle, long features);

  public void selectFeatures(CoreVector features) {
    // A null vector is passed as handle 0, as for every object argument in this class.
    nativeSelectFeatures(getHandle(), features != null ? features.getHandle() : 0);
  }

  private static native void nativeUnselectFeatures(long handle, long features);

  public void unselectFeatures(CoreVector features) {
    nativeUnselectFeatures(getHandle(), features != null ? features.getHandle() : 0);
  }

  private static native void nativeSetFeaturesVisible(long handle, long features, boolean visible);

  public void setFeaturesVisible(CoreVector features, boolean visible) {
    nativeSetFeaturesVisible(getHandle(), features != null ? features.getHandle() : 0, visible);
  }

  private static native long nativeSelectFeaturesAsync(long handle, long queryParameters, int selectionMode);

  public CoreTask selectFeaturesAsync(CoreQueryParameters queryParameters, SelectionMode selectionMode) {
    // selectionMode must not be null, because getValue() is called on it before the native call.
    // Only queryParameters is mapped to 0 when null.
    return CoreTask.wrap(nativeSelectFeaturesAsync(getHandle(), queryParameters != null ? queryParameters.getHandle() : 0, selectionMode.getValue()));
  }
}
