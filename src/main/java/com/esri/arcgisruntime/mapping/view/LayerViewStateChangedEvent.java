/*
 * Tells listeners which layer's state changed in which GeoView, and what the new LayerViewState
 * is. The layer and the state are fixed at construction and returned as given, null included.
 * getSource narrows EventObject's source to GeoView by a cast, which matches the constructor's
 * parameter type.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.layers.Layer;
import java.util.EventObject;

/**
 * Event raised when the view state of a layer changes.
 */
public final class LayerViewStateChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;
  private final Layer mLayer;
  private final LayerViewState mLayerViewState;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public LayerViewStateChangedEvent(GeoView source, Layer layer, LayerViewState layerViewState) {
    super(source);
    mLayer = layer;
    mLayerViewState = layerViewState;
  }

  /**
   * Gets the object on which the event occurred.
   *
   * @return the source of the event
   */
  @Override
  public GeoView getSource() {
    return (GeoView) super.getSource();
  }

  /**
   * Gets the layer of the event.
   *
   * @return the layer
   */
  public Layer getLayer() {
    return mLayer;
  }

  /**
   * Gets the layerViewState of the event.
   *
   * @return the layerViewState
   */
  public LayerViewState getLayerViewState() {
    return mLayerViewState;
  }
}
