package com.esri.arcgisruntime.ogc.kml;

/**
 * Listener of KML node icon updates.
 */
public interface IconUpdatedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void onIconUpdated(IconUpdatedEvent event);
}
