/*
 * Signals that a geo view's viewpoint changed; no viewpoint travels with the event, so listeners
 * query the view that getSource returns, cast back to GeoView.
 */
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * Event raised when the viewpoint of a geo view changes.
 */
public final class ViewpointChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public ViewpointChangedEvent(GeoView source) {
    super(source);
  }

  /**
   * Gets the object on which the event occurred.
   *
   * @return the source of the event
   */
  @Override
  public GeoView getSource() {
    return (GeoView) super.getSource();
  }
}
