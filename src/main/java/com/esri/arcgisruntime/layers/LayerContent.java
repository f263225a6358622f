package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.List;

/**
 * Content that can be shown in a layer list or legend: a layer or a sublayer, with a name, a visibility, legend
 * infos and sublayer contents.
 */
public interface LayerContent {

  /**
   * Indicates whether the visibility of this content can be changed.
   *
   * @return true if the visibility can be changed
   */
  boolean canChangeVisibility();

  /**
   * Indicates whether this content is shown in a legend.
   *
   * @return true if shown in a legend
   */
  boolean canShowInLegend();

  /**
   * Fetches the legend infos of this content.
   *
   * @return a future that gives the legend infos
   */
  ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync();

  /**
   * Gets the name of this content.
   *
   * @return the name
   */
  String getName();

  /**
   * Gets the contents below this content.
   *
   * @return the sublayer contents
   */
  ListenableList<LayerContent> getSubLayerContents();

  /**
   * Indicates whether this content is visible.
   *
   * @return true if visible
   */
  boolean isVisible();

  /**
   * Indicates whether this content is visible at the given scale.
   *
   * @param scale the scale
   * @return true if visible at the scale
   */
  boolean isVisibleAtScale(double scale);

  /**
   * Sets whether this content is shown in a legend.
   *
   * @param canShowInLegend true to show in a legend
   */
  void setCanShowInLegend(boolean canShowInLegend);

  /**
   * Sets whether this content is visible.
   *
   * @param visible true to make visible
   */
  void setVisible(boolean visible);
}
