/*
 * Signals a geo view's time extent change, holding the view as the event source and the extent
 * given at construction; listeners read both through getSource and getTimeExtent.
 */
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.mapping.TimeExtent;
import java.util.EventObject;

/**
 * Event raised when the time extent of a geo view changes.
 */
public final class TimeExtentChangedEvent extends EventObject {

  private static final long serialVersionUID = 1L;
  private final TimeExtent mTimeExtent;

  /**
   * Creates the event.
   *
   * @param source the object on which the event occurred
   */
  public TimeExtentChangedEvent(GeoView source, TimeExtent timeExtent) {
    super(source);
    // Stored as given, so a null extent reaches listeners unchanged.
    mTimeExtent = timeExtent;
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
   * Gets the timeExtent of the event.
   *
   * @return the timeExtent
   */
  public TimeExtent getTimeExtent() {
    return mTimeExtent;
  }
}
