package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of map scale changes.
 */
public interface MapScaleChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void mapScaleChanged(MapScaleChangedEvent event);
}
