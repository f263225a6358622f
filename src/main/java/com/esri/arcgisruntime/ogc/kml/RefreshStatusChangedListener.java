package com.esri.arcgisruntime.ogc.kml;

/**
 * Listener of KML node refresh status changes.
 */
public interface RefreshStatusChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void onRefreshStatusChanged(RefreshStatusChangedEvent event);
}
