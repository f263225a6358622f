package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of draw status changes.
 */
public interface DrawStatusChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void drawStatusChanged(DrawStatusChangedEvent event);
}
