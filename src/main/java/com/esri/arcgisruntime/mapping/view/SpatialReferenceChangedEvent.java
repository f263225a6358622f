/*
 * Signals that a geo view's spatial reference changed; the event carries nothing but the view,
 * which listeners read back through getSource.
 */
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * Event raised when the spatial reference of a geo view changes.
 */
public final class SpatialReferenceChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public SpatialReferenceChangedEvent(GeoView source) {
    super(source);
  }

  /**
   * Gets the object on which the event occurred.
   *
   * @return the source of the event
   */
  @Override
  public GeoView getSource() {
    // The cast cannot fail, because the constructor accepts only a GeoView.
    return (GeoView) super.getSource();
  }
}
