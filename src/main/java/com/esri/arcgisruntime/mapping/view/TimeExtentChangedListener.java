package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of time extent changes.
 */
public interface TimeExtentChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void timeExtentChanged(TimeExtentChangedEvent event);
}
