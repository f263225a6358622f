package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of map rotation changes.
 */
public interface MapRotationChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void mapRotationChanged(MapRotationChangedEvent event);
}
