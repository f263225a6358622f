package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of spatial reference changes.
 */
public interface SpatialReferenceChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void spatialReferenceChanged(SpatialReferenceChangedEvent event);
}
