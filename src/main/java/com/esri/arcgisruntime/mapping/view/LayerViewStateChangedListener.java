package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of layer view state changes.
 */
public interface LayerViewStateChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void layerViewStateChanged(LayerViewStateChangedEvent event);
}
