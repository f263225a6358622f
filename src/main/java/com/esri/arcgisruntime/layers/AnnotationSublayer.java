package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.support.layers.LayerContentHelper;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreAnnotationSublayer;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

/**
 * A sublayer of an annotation layer.
 */
public final class AnnotationSublayer implements LayerContent {

  private final CoreAnnotationSublayer mCoreAnnotationSublayer;
  /**
   * Provides the shared LayerContent behaviour: visibility, legend, name and sublayer contents.
   * The annotation-specific getters read the core sublayer directly.
   */
  private final LayerContentHelper mLayerContentInner;

  /**
   * Only reachable through createFromInternal.
   */
  private AnnotationSublayer(CoreAnnotationSublayer coreAnnotationSublayer) {
    this.mCoreAnnotationSublayer = coreAnnotationSublayer;
    this.mLayerContentInner = new LayerContentHelper(this, coreAnnotationSublayer);
  }

  /**
   * There is no wrapper cache and no null check. Each call builds a new wrapper, so two results
   * for the same core sublayer are different objects.
   */
  public static AnnotationSublayer createFromInternal(CoreAnnotationSublayer coreAnnotationSublayer) {
    return new AnnotationSublayer(coreAnnotationSublayer);
  }

  /**
   * Gets whether or not this layer can change its visibility.
   *
   * @return {@code true} if the layer can change its visibility
   */
  @Override
  public boolean canChangeVisibility() {
    return this.mLayerContentInner.canChangeVisibility();
  }

  /**
   * Gets whether this layer can be shown in a legend.
   *
   * @return {@code true} if the layer can be shown in the legend
   */
  @Override
  public boolean canShowInLegend() {
    return this.mLayerContentInner.canShowInLegend();
  }

  /**
   * Asynchronously fetches legend information for this annotation sublayer.
   *
   * @return A future returning the list of legend infos
   */
  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    return this.mLayerContentInner.fetchLegendInfosAsync();
  }

  /**
   * Gets the definition expression for the annotation sublayer.
   *
   * @return The definition expression
   */
  public String getDefinitionExpression() {
    return this.mCoreAnnotationSublayer.getDefinitionExpression();
  }

  public CoreAnnotationSublayer getInternal() {
    return this.mCoreAnnotationSublayer;
  }

  /**
   * Gets the maximum scale at which the layer will be visible.
   *
   * @return The maximum scale
   */
  public double getMaxScale() {
    return this.mCoreAnnotationSublayer.getMaxScale();
  }

  /**
   * Gets the minimum scale at which the layer will be visible.
   *
   * @return The minimum scale
   */
  public double getMinScale() {
    return this.mCoreAnnotationSublayer.getMinScale();
  }

  /**
   * Gets the layer content's name.
   *
   * @return The name of the layer content
   */
  @Override
  public String getName() {
    return this.mLayerContentInner.getName();
  }

  /**
   * Gets the value of opacity applied to the layer.
   *
   * @return The opacity
   */
  public float getOpacity() {
    return this.mCoreAnnotationSublayer.getOpacity();
  }

  /**
   * Gets the layer hierarchy.
   *
   * @return The sublayer contents
   */
  @Override
  public ListenableList<LayerContent> getSubLayerContents() {
    return this.mLayerContentInner.getSubLayerContents();
  }

  /**
   * Gets the id of the sublayer within its annotation layer.
   *
   * @return The sublayer id
   */
  public long getSublayerId() {
    return this.mCoreAnnotationSublayer.getSublayerId();
  }

  /**
   * Indicates whether the annotation symbols scale with the map.
   *
   * @return {@code true} if annotation scales
   */
  public boolean isScaleSymbols() {
    return this.mCoreAnnotationSublayer.isScaleSymbols();
  }

  /**
   * Gets whether this layer is visible.
   *
   * @return {@code true} if this layer is visible
   */
  @Override
  public boolean isVisible() {
    return this.mLayerContentInner.isVisible();
  }

  /**
   * Determines whether or not the layer content can be seen at the specified scale.
   *
   * @param scale The scale to check
   * @return {@code true} if the layer can be seen at the specified scale
   */
  @Override
  public boolean isVisibleAtScale(double scale) {
    return this.mLayerContentInner.isVisibleAtScale(scale);
  }

  /**
   * Not supported for annotation sublayers.
   *
   * @param show ignored
   * @throws UnsupportedOperationException always
   */
  @Override
  public void setCanShowInLegend(boolean show) {
    // Always throws, even though canShowInLegend still reads a value through the helper. Callers
    // that treat this as general LayerContent must expect the exception.
    throw new UnsupportedOperationException("Not implemented");
  }

  /**
   * Sets whether the item is visible on the map.
   *
   * @param enabled {@code true} to render the item on the map; {@code false} otherwise
   */
  @Override
  public void setVisible(boolean enabled) {
    this.mLayerContentInner.setVisible(enabled);
  }

}
