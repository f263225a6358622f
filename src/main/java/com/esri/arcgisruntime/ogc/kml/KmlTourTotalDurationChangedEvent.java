package com.esri.arcgisruntime.ogc.kml;

import java.util.EventObject;

/**
 * Represents a change in total duration during a Tour's playback.
 */
public final class KmlTourTotalDurationChangedEvent extends EventObject {

  private static final long serialVersionUID = 1;

  private final double mTotalDuration;
  /**
   * A typed copy of the source, so getSource can return KmlTourController without a cast.
   */
  private final KmlTourController mEventSource;

  public KmlTourTotalDurationChangedEvent(KmlTourController source, double totalDuration) {
    // EventObject throws IllegalArgumentException when the source is null.
    super(source);
    mEventSource = source;
    mTotalDuration = totalDuration;
  }

  /**
   * Gets the current total duration of the Tour that is being played.
   * @return the current total duration.
   */
  public double getTotalDuration() {
    return mTotalDuration;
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
