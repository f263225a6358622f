package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

/**
 * Represents a change in current position during a Tour's playback.
 */
public final class KmlTourCurrentPositionChangedEvent extends EventObject {

  /**
   * EventObject is Serializable, so the serial version is fixed at 1.
   */
  private static final long serialVersionUID = 1;

  private final double mCurrentPosition;
  /**
   * A typed copy of the source, so getSource can return KmlTourController without a cast.
   */
  private final KmlTourController mEventSource;

  public KmlTourCurrentPositionChangedEvent(KmlTourController source, double currentPosition) {
    // EventObject throws IllegalArgumentException when the source is null.
    super(source);
    mEventSource = source;
    mCurrentPosition = currentPosition;
  }

  /**
   * Gets the current position of the Tour that is being played.
   * @return the current position.
   */
  public double getCurrentPosition() {
    return mCurrentPosition;
  }

  /**
   * Gets the KmlTourController that triggered the event.
   * @return the KmlTourController that triggered the event.
   */
  @Override
  public KmlTourController getSource() {
    return mEventSource;
  }
}
