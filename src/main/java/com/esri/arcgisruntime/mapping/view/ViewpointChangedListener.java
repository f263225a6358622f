package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of viewpoint changes.
 */
public interface ViewpointChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void viewpointChanged(ViewpointChangedEvent event);
}
