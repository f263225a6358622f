/*
 * Wraps a native feature layer and exposes its display and selection settings, its feature table,
 * and the time behavior that TimeAware2 requires. Nearly every method is a one-line forward: the
 * handle inherited from CoreLayer, plus the handles of any argument wrappers with null sent as 0,
 * go to a static native method. Returned handles come back through each type's own factory. Enum
 * arguments are sent as getValue() ints, and enum results are rebuilt with fromValue. The one
 * two-way path is the full-time-extent callback: native code is given this object and later calls
 * onFullTimeExtentChanged.
 */
package com.esri.arcgisruntime.internal.jni;

public class CoreFeatureLayer extends CoreLayer implements TimeAware2 {

  static {
    com.esri.arcgisruntime.ArcGISRuntimeEnvironment.initialize();
  }

  /**
   * Has no body of its own, so createFromHandle can wrap an existing handle without making a new
   * native layer.
   */
  protected CoreFeatureLayer() {
  }

  private void setHandle(long newHandle) {
    handle = newHandle;
  }

  /**
   * A handle of 0 gives null, which is how clone returns null when native cloning produced
   * nothing.
   */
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

  /**
   * value1 is passed through unchanged as a raw long, next to the portal item's handle.
   */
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
    // Decodes the expression from UTF-8 bytes and a null array gives null; the catch only
    // satisfies the checked exception, since UTF-8 is always available.
    byte[] bytes = nativeGetDefinitionExpression(getHandle());
    try {
      return bytes != null ? new String(bytes, "UTF-8") : null;
    } catch (java.io.UnsupportedEncodingException e) {
      throw new com.esri.arcgisruntime.ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(), com.esri.arcgisruntime.ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
    }
  }


  private static native long nativeGetRefreshInterval(long handle);

  /**
   * Returns the interval exactly as native code reports it, with no conversion here.
   */
  public long getRefreshInterval() {
    return nativeGetRefreshInterval(getHandle());
  }

  private static native long nativeGetSelectedFeaturesAsync(long handle);

  public CoreTask getSelectedFeaturesAsync() {
    // Starts a native asynchronous operation and returns at once with a CoreTask instead of the
    // features themselves.
    return CoreTask.wrap(nativeGetSelectedFeaturesAsync(getHandle()));
  }

  private static native double nativeGetSelectionWidth(long handle);

  public double getSelectionWidth() {
    return nativeGetSelectionWidth(getHandle());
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
    // A null feature is sent as 0 rather than rejected; unselectFeature and setFeatureVisible do
    // the same.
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

  private static native void nativeSetLabelsEnabled(long handle, boolean value);

  public void setLabelsEnabled(boolean value) {
    nativeSetLabelsEnabled(getHandle(), value);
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

  private static native long nativeGetFeatureTable(long handle);

  public CoreFeatureTable getFeatureTable() {
    return CoreFeatureTable.createTypedFromHandle(nativeGetFeatureTable(getHandle()));
  }

  private static native long nativeGetFloorDefinition(long handle);

  public CoreLayerFloorDefinition getFloorDefinition() {
    return CoreLayerFloorDefinition.fromPointer(nativeGetFloorDefinition(getHandle()));
  }

  private static native long nativeGetLabelDefinitions(long handle);

  public CoreVector getLabelDefinitions() {
    // Returns the definitions as a CoreVector, the same type that setLabelDefinitions takes.
    return CoreVector.fromHandle(nativeGetLabelDefinitions(getHandle()));
  }

  private static native long nativeGetRenderer(long handle);

  public CoreRenderer getRenderer() {
    return CoreRenderer.fromHandle(nativeGetRenderer(getHandle()));
  }

  private static native int nativeGetRenderingMode(long handle);

  public FeatureRenderingMode getRenderingMode() {
    // Maps the native int to a FeatureRenderingMode constant; setRenderingMode sends it back
    // through getValue.
    return FeatureRenderingMode.fromValue(nativeGetRenderingMode(getHandle()));
  }

  private static native long nativeGetSceneProperties(long handle);

  public CoreLayerSceneProperties getSceneProperties() {
    return CoreLayerSceneProperties.fromPointer(nativeGetSceneProperties(getHandle()));
  }

  private static native int nativeGetTilingMode(long handle);

  public CoreFeatureTilingMode getTilingMode() {
    return CoreFeatureTilingMode.fromValue(nativeGetTilingMode(getHandle()));
  }

  private static native long nativeGetUnknownJson(long handle);

  public CoreDictionary getUnknownJson() {
    return CoreDictionary.createFromHandle(nativeGetUnknownJson(getHandle()));
  }

  private static native long nativeGetUnsupportedJson(long handle);

  public CoreDictionary getUnsupportedJson() {
    return CoreDictionary.createFromHandle(nativeGetUnsupportedJson(getHandle()));
  }

  private static native void nativeSetFloorDefinition(long handle, long floorDefinition);

  public void setFloorDefinition(CoreLayerFloorDefinition floorDefinition) {
    // A null floor definition is sent as 0, as the popup definition is below.
    nativeSetFloorDefinition(getHandle(), floorDefinition != null ? floorDefinition.getHandle() : 0);
  }

  private static native void nativeSetPopupDefinition(long handle, long popupDefinition);

  public void setPopupDefinition(CorePopupDefinition popupDefinition) {
    nativeSetPopupDefinition(getHandle(), popupDefinition != null ? popupDefinition.getHandle() : 0);
  }

  /**
   * The callback is held strongly, unlike the weak listeners in CoreFeatureCollection. Its paired
   * handle is the native registration, and 0 means none exists.
   */
  private Runnable mFullTimeExtentChangedCallback;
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
    // The TimeAware2 getters wrap their results with fromPointer, so the wrapper type decides what
    // a 0 handle becomes.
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
    nativeSetTimeOffset(getHandle(), timeOffset != null ? timeOffset.getHandle() : 0);
  }

  /**
   * Only one callback is kept: an earlier one is removed first, and null just unregisters.
   */
  @Override
  public void setFullTimeExtentChangedCallback(Runnable callback) {
    if (mFullTimeExtentChangedCallbackHandle != 0) {
      // The old registration is removed before the field is replaced, so native code never holds
      // two registrations for this layer.
      nativeDestroyFullTimeExtentChangedCallback(getHandle(), mFullTimeExtentChangedCallbackHandle);
      mFullTimeExtentChangedCallbackHandle = 0;
    }
    mFullTimeExtentChangedCallback = callback;
    if (callback != null) {
      // Native code receives this layer, not the Runnable, and reaches the callback through
      // onFullTimeExtentChanged.
      mFullTimeExtentChangedCallbackHandle = nativeSetFullTimeExtentChangedCallback(getHandle(), this);
    }
  }

  /**
   * Called from native code when the full time extent changes.
   */
  protected void onFullTimeExtentChanged() {
    // The field is read once into a local, so a concurrent setFullTimeExtentChangedCallback(null)
    // between the check and run cannot cause a NullPointerException.
    Runnable callback = mFullTimeExtentChangedCallback;
    if (callback != null) {
      callback.run();
    }
  }

  private static native void nativeSelectFeatures(long handle, long features);

  public void selectFeatures(CoreVector features) {
    // The whole vector goes as one handle, so many features are selected in a single native call
    // instead of one selectFeature call each.
    nativeSelectFeatures(getHandle(), features != null ? features.getHandle() : 0);
  }

  private static native void nativeUnselectFeatures(long handle, long features);

  public void unselectFeatures(CoreVector features) {
    nativeUnselectFeatures(getHandle(), features != null ? features.getHandle() : 0);
  }

  private static native void nativeSetFeaturesVisible(long handle, long features, boolean visible);

  public void setFeaturesVisible(CoreVector features, boolean visible) {
    // Batch form like selectFeatures: a single call sets visibility for every feature in the
    // vector.
    nativeSetFeaturesVisible(getHandle(), features != null ? features.getHandle() : 0, visible);
  }

  private static native long nativeGetSelectionColor(long handle);

  public CoreColor getSelectionColor() {
    return CoreColor.createFromHandle(nativeGetSelectionColor(getHandle()));
  }

  private static native void nativeSetSelectionColor(long handle, long color);

  public void setSelectionColor(CoreColor color) {
    nativeSetSelectionColor(getHandle(), color != null ? color.getHandle() : 0);
  }

  private static native long nativeSelectFeaturesAsync(long handle, long queryParameters, int selectionMode);

  public CoreTask selectFeaturesAsync(CoreQueryParameters queryParameters, SelectionMode selectionMode) {
    // selectionMode is dereferenced for getValue() without a null check, so null throws
    // NullPointerException before any native call, whereas a null queryParameters is sent as 0.
    return CoreTask.wrap(nativeSelectFeaturesAsync(getHandle(), queryParameters != null ? queryParameters.getHandle() : 0, selectionMode.getValue()));
  }

  private static native void nativeSetLabelDefinitions(long handle, long labelDefinitions);

  public void setLabelDefinitions(CoreVector labelDefinitions) {
    nativeSetLabelDefinitions(getHandle(), labelDefinitions != null ? labelDefinitions.getHandle() : 0);
  }

  private static native void nativeSetRenderingMode(long handle, int renderingMode);

  public void setRenderingMode(FeatureRenderingMode renderingMode) {
    // renderingMode must not be null, since getValue() is called on it directly.
    nativeSetRenderingMode(getHandle(), renderingMode.getValue());
  }

  private static native void nativeSetTilingMode(long handle, int tilingMode);

  public void setTilingMode(CoreFeatureTilingMode tilingMode) {
    // The same holds for tilingMode: a null argument throws before native code is reached.
    nativeSetTilingMode(getHandle(), tilingMode.getValue());
  }
}
