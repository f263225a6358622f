/*
 * Carries no scale value; listeners read the new scale from the MapView that getSource returns,
 * cast back from EventObject's source.
 */
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * Event raised when the scale of a map view changes.
 */
public final class MapScaleChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public MapScaleChangedEvent(MapView source) {
    super(source);
  }

  /**
   * Gets the object on which the event occurred.
   *
   * @return the source of the event
   */
  @Override
  public MapView getSource() {
    return (MapView) super.getSource();
  }
}
