package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureLayer extends CoreLayer {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  protected CoreFeatureLayer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  public static CoreFeatureLayer createFromHandle(long nativeHandle) {
    if (nativeHandle == 0) {
      return null;
    }
    CoreFeatureLayer instance = new CoreFeatureLayer();
    instance.setHandle(nativeHandle);
    return instance;
  }

  private static native long nativeCreateWith(long value);

  public CoreFeatureLayer(CoreFeatureTable value) {
    this();
    setHandle(nativeCreateWith(value != null ? value.getHandle() : 0));
  }

  private static native long nativeCreateWith2(long value0, long value1);

  public CoreFeatureLayer(CorePortalItem value0, long value1) {
    this();
    setHandle(nativeCreateWith2(value0 != null ? value0.getHandle() : 0, value1));
  }

  private static native void nativeClearSelection(long handle);

  public void clearSelection() {
    nativeClearSelection(getHandle());
  }

  private static native long nativeClone(long handle);

  public CoreFeatureLayer clone() {
    return CoreFeatureLayer.createFromHandle(nativeClone(getHandle()));
  }

  private static native byte[] nativeGetDefinitionExpression(long handle);

  public String getDefinitionExpression() {
    byte[] bytes = nativeGetDefinitionExpression(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }

  private static native Object nativeGetFeatureTable(long handle);

  public Object getFeatureTable() {
    return nativeGetFeatureTable(getHandle());
  }

  private static native Object nativeGetFloorDefinition(long handle);

  public Object getFloorDefinition() {
    return nativeGetFloorDefinition(getHandle());
  }


  private static native Object nativeGetLabelDefinitions(long handle);

  public Object getLabelDefinitions() {
    return nativeGetLabelDefinitions(getHandle());
  }

  private static native long nativeGetRefreshInterval(long handle);

  public long getRefreshInterval() {
    return nativeGetRefreshInterval(getHandle());
  }

  private static native Object nativeGetRenderer(long handle);

  public Object getRenderer() {
    return nativeGetRenderer(getHandle());
  }

  private static native Object nativeGetRenderingMode(long handle);

  public Object getRenderingMode() {
    return nativeGetRenderingMode(getHandle());
  }

  private static native Object nativeGetSceneProperties(long handle);

  public Object getSceneProperties() {
    return nativeGetSceneProperties(getHandle());
  }

  private static native long nativeGetSelectedFeaturesAsync(long handle);

  public CoreTask getSelectedFeaturesAsync() {
    return CoreTask.wrap(nativeGetSelectedFeaturesAsync(getHandle()));
  }

  private static native int nativeGetSelectionColor(long handle);

  public int getSelectionColor() {
    return nativeGetSelectionColor(getHandle());
  }

  private static native double nativeGetSelectionWidth(long handle);

  public double getSelectionWidth() {
    return nativeGetSelectionWidth(getHandle());
  }

  private static native Object nativeGetTilingMode(long handle);

  public Object getTilingMode() {
    return nativeGetTilingMode(getHandle());
  }

  private static native Object nativeGetUnknownJson(long handle);

  public Object getUnknownJson() {
    return nativeGetUnknownJson(getHandle());
  }

  private static native Object nativeGetUnsupportedJson(long handle);

  public Object getUnsupportedJson() {
    return nativeGetUnsupportedJson(getHandle());
  }

  private static native boolean nativeIsLabelsEnabled(long handle);

  public boolean isLabelsEnabled() {
    return nativeIsLabelsEnabled(getHandle());
  }

  private static native boolean nativeIsPopupEnabled(long handle);

  public boolean isPopupEnabled() {
    return nativeIsPopupEnabled(getHandle());
  }

  private static native boolean nativeIsScaleSymbols(long handle);

  public boolean isScaleSymbols() {
    return nativeIsScaleSymbols(getHandle());
  }

  private static native void nativeResetFeaturesVisible(long handle);

  public void resetFeaturesVisible() {
    nativeResetFeaturesVisible(getHandle());
  }

  private static native void nativeResetRenderer(long handle);

  public void resetRenderer() {
    nativeResetRenderer(getHandle());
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

  private static native void nativeSetFloorDefinition(long handle, Object value);

  public void setFloorDefinition(Object value) {
    nativeSetFloorDefinition(getHandle(), value);
  }

  private static native void nativeSetLabelsEnabled(long handle, boolean value);

  public void setLabelsEnabled(boolean value) {
    nativeSetLabelsEnabled(getHandle(), value);
  }

  private static native void nativeSetPopupDefinition(long handle, Object value);

  public void setPopupDefinition(Object value) {
    nativeSetPopupDefinition(getHandle(), value);
  }

  private static native void nativeSetPopupEnabled(long handle, boolean value);

  public void setPopupEnabled(boolean value) {
    nativeSetPopupEnabled(getHandle(), value);
  }

  private static native void nativeSetRefreshInterval(long handle, long value);

  public void setRefreshInterval(long value) {
    nativeSetRefreshInterval(getHandle(), value);
  }

  private static native void nativeSetRenderer(long handle, long value);

  public void setRenderer(CoreRenderer value) {
    nativeSetRenderer(getHandle(), value != null ? value.getHandle() : 0);
  }

  private static native void nativeSetScaleSymbols(long handle, boolean value);

  public void setScaleSymbols(boolean value) {
    nativeSetScaleSymbols(getHandle(), value);
  }

  private static native void nativeSetSelectionWidth(long handle, double value);

  public void setSelectionWidth(double value) {
    nativeSetSelectionWidth(getHandle(), value);
  }

  private static native void nativeUnselectFeature(long handle, long value);

  public void unselectFeature(CoreFeature value) {
    nativeUnselectFeature(getHandle(), value != null ? value.getHandle() : 0);
  }
}
