package com.esri.arcgisruntime.mapping.popup;

/**
 * Listener of validity changes in a popup manager.
 */
public interface GeoElementValidityChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void geoElementValidityChanged(GeoElementValidityChangedEvent event);
}
