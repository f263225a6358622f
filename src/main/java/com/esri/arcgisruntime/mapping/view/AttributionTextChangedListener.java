package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of attribution text changes.
 */
public interface AttributionTextChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void attributionTextChanged(AttributionTextChangedEvent event);
}
