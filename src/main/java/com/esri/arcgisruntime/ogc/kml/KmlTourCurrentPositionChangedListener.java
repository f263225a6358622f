package com.esri.arcgisruntime.ogc.kml;

/**
 * Listener of KML tour position changes.
 */
public interface KmlTourCurrentPositionChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void kmlTourCurrentPositionChanged(KmlTourCurrentPositionChangedEvent event);
}
