package com.esri.arcgisruntime.mapping.view;

/**
 * Listener of origin camera changes.
 */
public interface OriginCameraChangedListener {

  /**
   * Called when the event occurs.
   *
   * @param event the event
   */
  void originCameraChanged(OriginCameraChangedEvent event);
}
