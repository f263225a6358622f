package com.esri.arcgisruntime.mapping.popup;

/**
 * Listener of feature type changes in a popup manager.
 */
public interface FeatureTypeChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void featureTypeChanged(FeatureTypeChangedEvent event);
}
