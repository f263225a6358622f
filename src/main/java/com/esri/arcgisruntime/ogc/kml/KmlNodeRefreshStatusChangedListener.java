package com.esri.arcgisruntime.ogc.kml;

/**
 * Listener of KML node refresh status changes in a dataset.
 */
public interface KmlNodeRefreshStatusChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void onKmlNodeRefreshStatusChanged(KmlNodeRefreshStatusChangedEvent event);
}
