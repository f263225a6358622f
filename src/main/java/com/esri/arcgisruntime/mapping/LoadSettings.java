package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.impl.util.CoreConverter;
import com.esri.arcgisruntime.impl.util.Preconditions;
import com.esri.arcgisruntime.arcgisservices.FeatureServiceSessionType;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.CoreLoadSettings;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.FeatureTilingMode;

/**
 * Java view of native load settings. Getters read the native object on every call, so changes made
 * through another wrapper on the same native settings are seen at once.
 */
public final class LoadSettings {
  private final CoreLoadSettings mCoreLoadSettings;

  /**
   * Starts from a fresh native settings object, whose defaults are set by the native side.
   */
  public LoadSettings() {
    this(new CoreLoadSettings());
  }

  private LoadSettings(CoreLoadSettings coreLoadSettings) {
    mCoreLoadSettings = coreLoadSettings;
  }

  /**
   * Returns null for null input, so GeoModel.getLoadSettings() can return null when the native
   * model has no settings.
   */
  public static LoadSettings createFromInternal(CoreLoadSettings coreLoadSettings) {
    return coreLoadSettings != null ? new LoadSettings(coreLoadSettings) : null;
  }

  /**
   * Returns the feature request mode indicating how features should be requested from a {@link ServiceFeatureTable}.
   *
   * @return the feature request mode
   */
  public ServiceFeatureTable.FeatureRequestMode getFeatureRequestMode() {
    return CoreConverter.convert(mCoreLoadSettings.getFeatureRequestMode());
  }

  /**
   * Returns the type of service feature table session to create by default when none is explicitly set.
   *
   * @return the type of session to create by default when none is explicitly set
   */
  public FeatureServiceSessionType getFeatureServiceSessionType() {
    return CoreConverter.convert(mCoreLoadSettings.getFeatureServiceSessionType());
  }

  /**
   * Returns the feature tiling mode used when navigating the map.
   *
   * @return the feature tiling mode
   */
  public FeatureTilingMode getFeatureTilingMode() {
    return CoreConverter.convert(mCoreLoadSettings.getFeatureTilingMode());
  }

  /**
   * Returns the underlying internal object.
   *
   * @return the internal {@link CoreLoadSettings}
   */
  public CoreLoadSettings getInternal() {
    return mCoreLoadSettings;
  }

  /**
   * Returns the preferred default rendering mode for connected point geometry based features.
   *
   * @return the preferred default rendering mode for connected point geometry based features
   */
  public FeatureLayer.RenderingMode getPreferredPointFeatureRenderingMode() {
    return CoreConverter.convert(mCoreLoadSettings.getPreferredPointFeatureRenderingMode());
  }

  /**
   * Returns the preferred default rendering mode for connected polygon geometry based features.
   *
   * @return the preferred default rendering mode for connected polygon geometry based features
   */
  public FeatureLayer.RenderingMode getPreferredPolygonFeatureRenderingMode() {
    return CoreConverter.convert(mCoreLoadSettings.getPreferredPolygonFeatureRenderingMode());
  }

  /**
   * Returns the preferred default rendering mode for connected polyline geometry based features.
   *
   * @return the preferred default rendering mode for connected polyline geometry based features
   */
  public FeatureLayer.RenderingMode getPreferredPolylineFeatureRenderingMode() {
    return CoreConverter.convert(mCoreLoadSettings.getPreferredPolylineFeatureRenderingMode());
  }

  /**
   * Returns whether advanced symbology should be shown for applicable features.
   *
   * @return whether advanced symbology should be shown for applicable features.
   */
  public boolean isUseAdvancedSymbology() {
    return mCoreLoadSettings.getUseAdvancedSymbology();
  }

  /**
   * Sets the feature request mode indicating how features should be requested from a {@link ServiceFeatureTable}.
   *
   * @param featureRequestMode
   *     the feature request mode
   */
  public void setFeatureRequestMode(ServiceFeatureTable.FeatureRequestMode featureRequestMode) {
    // Null is rejected before conversion, so the native settings only receive converted enum
    // values. The same rule applies to every enum setter below.
    Preconditions.checkNotNull(featureRequestMode, "featureRequestMode");
    mCoreLoadSettings.setFeatureRequestMode(CoreConverter.convert(featureRequestMode));
  }

  /**
   * Sets the type of service feature table session to create by default when none is explicitly set.
   *
   * @param featureServiceSessionType
   *     the type of session to create by default when none is explicitly set
   */
  public void setFeatureServiceSessionType(FeatureServiceSessionType featureServiceSessionType) {
    Preconditions.checkNotNull(featureServiceSessionType, "featureServiceSessionType");
    mCoreLoadSettings.setFeatureServiceSessionType(CoreConverter.convert(featureServiceSessionType));
  }

  /**
   * Sets the feature tiling mode used when navigating the map.
   *
   * @param featureTilingMode
   *     the feature tiling mode
   */
  public void setFeatureTilingMode(FeatureTilingMode featureTilingMode) {
    Preconditions.checkNotNull(featureTilingMode, "featureTilingMode");
    mCoreLoadSettings.setFeatureTilingMode(CoreConverter.convert(featureTilingMode));
  }

  /**
   * Sets the preferred default rendering mode for connected point geometry based features.
   *
   * @param featureRenderingMode
   *     the preferred default rendering mode for connected point geometry based features
   */
  public void setPreferredPointFeatureRenderingMode(FeatureLayer.RenderingMode featureRenderingMode) {
    // The error message names the argument "renderingMode", not the parameter name. The polygon
    // and polyline setters use the same message.
    Preconditions.checkNotNull(featureRenderingMode, "renderingMode");
    mCoreLoadSettings.setPreferredPointFeatureRenderingMode(CoreConverter.convert(featureRenderingMode));
  }

  /**
   * Sets the preferred default rendering mode for connected polygon geometry based features.
   *
   * @param featureRenderingMode
   *     the preferred default rendering mode for connected polygon geometry based features
   */
  public void setPreferredPolygonFeatureRenderingMode(FeatureLayer.RenderingMode featureRenderingMode) {
    Preconditions.checkNotNull(featureRenderingMode, "renderingMode");
    mCoreLoadSettings.setPreferredPolygonFeatureRenderingMode(CoreConverter.convert(featureRenderingMode));
  }

  /**
   * Sets the preferred default rendering mode for connected polyline geometry based features.
   *
   * @param featureRenderingMode
   *     the preferred default rendering mode for connected polyline geometry based features
   */
  public void setPreferredPolylineFeatureRenderingMode(FeatureLayer.RenderingMode featureRenderingMode) {
    Preconditions.checkNotNull(featureRenderingMode, "renderingMode");
    mCoreLoadSettings.setPreferredPolylineFeatureRenderingMode(CoreConverter.convert(featureRenderingMode));
  }

  /**
   * Sets whether advanced symbology should be shown for applicable features.
   *
   * @param useAdvancedSymbology
   *     whether advanced symbology should be shown for applicable features.
   */
  public void setUseAdvancedSymbology(boolean useAdvancedSymbology) {
    // No check is needed here because a primitive boolean cannot be null.
    mCoreLoadSettings.setUseAdvancedSymbology(useAdvancedSymbology);
  }
}
