package com.esri.arcgisruntime.ogc.kml;

/**
 * Listener of KML tour total duration changes.
 */
public interface KmlTourTotalDurationChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void kmlTourTotalDurationChanged(KmlTourTotalDurationChangedEvent event);
}
