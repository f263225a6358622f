package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of navigation state changes.
 */
public interface NavigationChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void navigationChanged(NavigationChangedEvent event);
}
