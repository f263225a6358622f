package com.esri.arcgisruntime.ogc.kml;

/**
 * Listener of KML tour status changes.
 */
public interface KmlTourStatusChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void kmlTourStatusChanged(KmlTourStatusChangedEvent event);
}
