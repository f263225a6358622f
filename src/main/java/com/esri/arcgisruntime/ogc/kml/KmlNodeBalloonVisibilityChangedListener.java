package com.esri.arcgisruntime.ogc.kml;

/**
 * Listener of KML node balloon visibility changes.
 */
public interface KmlNodeBalloonVisibilityChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void kmlNodeBalloonVisibilityChanged(KmlNodeBalloonVisibilityChangedEvent event);
}
