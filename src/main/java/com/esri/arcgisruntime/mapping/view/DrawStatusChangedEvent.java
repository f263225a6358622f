/*
 * Carries the GeoView whose drawing started or finished and the new DrawStatus, both fixed at
 * construction. getSource casts EventObject's source back to GeoView, which matches the only type
 * the constructor accepts.
 */
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * Event raised when a geo view starts or finishes drawing.
 */
public final class DrawStatusChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;
  private final DrawStatus mDrawStatus;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public DrawStatusChangedEvent(GeoView source, DrawStatus drawStatus) {
    super(source);
    mDrawStatus = drawStatus;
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

  /**
   * Gets the drawStatus of the event.
   *
   * @return the drawStatus
   */
  public DrawStatus getDrawStatus() {
    return mDrawStatus;
  }
}
