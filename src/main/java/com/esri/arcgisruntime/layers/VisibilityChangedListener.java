package com.esri.arcgisruntime.layers;

/**
 * Listener of layer visibility changes.
 */
public interface VisibilityChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void visibilityChanged(VisibilityChangedEvent event);
}
